/*
 * Describes where an image comes from as one of five parcelable kinds, and turns each kind into
 * one prefixed string and back again. encode puts a kind-specific prefix before the value and
 * percent-encodes every form except the resource and no-image ones. parse decodes the string and
 * picks the kind by its prefix, so every prefix in encode must match one in parse.
 */
package app.navigation3

import android.net.Uri
import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

sealed class ImageSource : Parcelable {
    @Parcelize
    data class Remote(val url: String) : ImageSource()

    @Parcelize
    data class ComplexRemote(val imagePath: String) : ImageSource()

    @Parcelize
    data class Local(val path: String) : ImageSource()

    @Parcelize
    data class Res(@param:DrawableRes val resId: Int) : ImageSource()

    @Parcelize
    data object NoImage : ImageSource()

    // Prefixed string form, read back by ImageSourceParser.parse.
    fun encode() : String {
        /**
         * For example, Res(5) gives "ResourceId-5" without encoding, while Remote("a b") gives
         * "Remote-a%20b"; the colon and slashes of the ComplexRemote prefix are percent-encoded
         * too.
         */
        return when (this) {
            is Remote -> Uri.encode("Remote-${url}")
            is Local -> Uri.encode("Local-${path}")
            is ComplexRemote -> Uri.encode("arg://ComplexRemote.app/${imagePath}")
            is Res -> "ResourceId-${resId}"
            NoImage -> "NoImage"
        }
    }

    companion object ImageSourceParser {
        fun parse(rawString: String?): ImageSource {
            // Null, empty, or any string without a known prefix, including "NoImage", all give
            // NoImage.
            return rawString?.takeIf { it.isNotEmpty() }?.let {
                Uri.decode(it).run {
                    when {
                        startsWith("arg://ComplexRemote.app/") -> {
                            val temp = "arg://ComplexRemote.app/"
                            val splitted = substringAfter(temp)
                            ComplexRemote(splitted)
                        }
                        startsWith("Remote-") -> {
                            val temp = "Remote-"
                            val splitted = substringAfter(temp)
                            Remote(splitted)
                        }
                        startsWith("Local-") -> {
                            val temp = "Local-"
                            val splitted = substringAfter(temp)
                            Local(splitted)
                        }
                        startsWith("ResourceId-") -> {
                            val splitted = substringAfter("ResourceId-")
                            // If the text after the prefix is not a number, toInt throws
                            // NumberFormatException instead of returning NoImage.
                            Res(splitted.toInt())
                        }
                        else -> NoImage
                    }
                }
            } ?: NoImage
        }
    }
}
