/*
 * Encodes a bitmap to bytes and logs the format, quality and elapsed milliseconds. For WEBP it
 * tries the native encoder first and falls back to the platform encoder if that throws
 * IllegalStateException. A separate helper crops a bitmap to a centred square and scales it to 480
 * by 480.
 */
package app.core

import android.graphics.Bitmap
import coin.identifier.core.utils.image.NativeUtils
import coin.identifier.core.utils.image.model.CompressionParams
import java.io.ByteArrayOutputStream
import kotlin.math.min
import timber.log.Timber

fun compress(bitmap: Bitmap, compressionParams: CompressionParams, quality: Int): ByteArray {
    val start = System.currentTimeMillis()
    val bytes = if (compressionParams == CompressionParams.WEBP) {
        try {
            NativeUtils.encodeWebp(bitmap, quality)
        } catch (e: IllegalStateException) {
            // The fallback uses the same format and quality, so a native failure still produces
            // bytes.
            bitmap.compressToBytes(compressionParams.compressFormat, quality)
        }
    } else {
        bitmap.compressToBytes(compressionParams.compressFormat, quality)
    }
    val end = System.currentTimeMillis()
    Timber.tag("Bitmap.compress")
    Timber.i(
        """
        compress
        compressionParams=$compressionParams
        quality=$quality
        encodingTime=${end - start}
    """.joinFilteredWords()
    )
    return bytes
}

private fun Bitmap.compressToBytes(format: Bitmap.CompressFormat, quality: Int): ByteArray {
    // The buffer starts with 151200 bytes of capacity and grows if the output is larger; use
    // closes it after the bytes are copied out.
    ByteArrayOutputStream(151200).use { buffer ->
        compress(format, quality, buffer)
        return buffer.toByteArray()
    }
}

fun Bitmap.centerSquareCrop(): Bitmap {
    // Example: for 640 by 480, size is 480, the left offset is (640 - 480) / 2 = 80 and the top
    // offset is 0.
    val size = min(width, height)
    val croppedBitmap = Bitmap.createBitmap(
        this,
        (width - size) / 2,
        (height - size) / 2,
        size,
        size
    )
    val smallerBitmap =
        Bitmap.createScaledBitmap(croppedBitmap, 480, 480, true)
    // Only the scaled bitmap is returned, so the crop is recycled here unless it is the source or the result.
    if (croppedBitmap !== this && croppedBitmap !== smallerBitmap) croppedBitmap.recycle()
    return smallerBitmap
}
