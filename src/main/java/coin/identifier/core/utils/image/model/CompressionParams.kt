package coin.identifier.core.utils.image.model

import android.graphics.Bitmap

/**
 * The image formats the app encodes to: the platform's compress format and the media type that an upload
 * carries.
 */
enum class CompressionParams(val compressFormat: Bitmap.CompressFormat, val mediaType: String) {
    JPEG(Bitmap.CompressFormat.JPEG, "image/jpeg"),
    WEBP(Bitmap.CompressFormat.WEBP_LOSSY, "image/webp"),
}
