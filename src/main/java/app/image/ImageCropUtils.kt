package app.image

import android.graphics.Rect
import image.ImageCropCompressParams

/** Encodes an image file, or a square region of it scaled down, to bytes (ImageCropper). */
interface ImageCropUtils {
    fun compressFile(filePath: String, compressParams: ImageCropCompressParams): ByteArray?

    fun cropBitmap(filePath: String, cropRegion: Rect?, compressParams: ImageCropCompressParams): ByteArray
}
