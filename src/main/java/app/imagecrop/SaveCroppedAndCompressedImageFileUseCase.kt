package app.imagecrop

import android.graphics.Rect
import coin.identifier.core.data.model.ImageFileDir
import coin.identifier.core.utils.image.model.CompressionParams
import java.io.File

/** Crops an image file, scales it down and saves the result as a new file (CropCompressor). */
interface SaveCroppedAndCompressedImageFileUseCase {
    suspend fun cropAndCompress(
        imageFullPath: String,
        minSide: Int,
        cropRegion: Rect,
        imageFileDir: ImageFileDir,
        compressParams: CompressionParams
    ): File?

    /** Returns the saved file, or null when a step failed. */
    suspend operator fun invoke(
        imagePath: String,
        minSide: Int,
        cropRegion: Rect,
        compressParams: CompressionParams = CompressionParams.JPEG,
        imageFileDir: ImageFileDir = ImageFileDir.CROPPED_COINS,
    ): File? = cropAndCompress(imagePath, minSide, cropRegion, imageFileDir, compressParams)
}
