package coin.identifier.core.utils.image

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

/**
 * The app's WebP encoder. Its native library is not part of this build, so the platform's lossy WebP
 * encoder does the work.
 */
object NativeUtils {

    /**
     * Encodes [bitmap] as lossy WebP at [quality] (0..100). Throws IllegalStateException when the bitmap
     * cannot be encoded, so callers can fall back to another encoder.
     */
    fun encodeWebp(bitmap: Bitmap, quality: Int): ByteArray {
        check(!bitmap.isRecycled) { "Cannot encode a recycled bitmap" }
        require(quality in 0..100) { "quality must be 0..100, was $quality" }
        val buffer = ByteArrayOutputStream()
        check(bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSY, quality, buffer)) { "WebP encoding failed" }
        return buffer.toByteArray()
    }
}
