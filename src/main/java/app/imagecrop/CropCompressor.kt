/*
 * Crops an image file to a region, resizes it against a minimum side and compresses it into bytes,
 * then decodes those bytes into a bitmap and saves that bitmap into the given directory. The three
 * stages run in a fixed order inside one runCatching, because each stage consumes the previous
 * stage's value. Each stage is timed with measureTimedValue and its duration logged through
 * Timber. Any exception from any stage is logged under a tag and makes the method return null
 * instead of throwing.
 */
package app.imagecrop

import android.graphics.BitmapFactory
import android.graphics.Rect
import app.image.ImageCropUtils
import app.image.ImageSizeUtils
import app.imagestore.FilesLocalDataSource
import repository.UserSettingsRepository
import coin.identifier.core.data.model.ImageFileDir
import coin.identifier.core.utils.image.model.CompressionParams
import image.ImageCropCompressParams
import image.ImageResizeParams
import timber.log.Timber
import java.io.File
import kotlin.time.measureTimedValue

class CropCompressor(private val imageCropUtils: ImageCropUtils,
                     private val imageSizeUtils: ImageSizeUtils,
                     private val filesLocalDataSource: FilesLocalDataSource,
                     private val userSettingsRepository: UserSettingsRepository
) : SaveCroppedAndCompressedImageFileUseCase {

    // Returns the saved file, or null if any step failed (the failure is logged).
    override suspend fun cropAndCompress(
        imageFullPath: String,
        minSide: Int,
        cropRegion: Rect,
        imageFileDir: ImageFileDir,
        compressParams: CompressionParams
    ): File? = runCatching {

        val imageResizeParams = ImageResizeParams(minSide)
        val cropCompressParams =
            ImageCropCompressParams(imageResizeParams, compressParams, 100)

        // The image size is read only for this log line, but the string template is built before
        // Timber.d is called, so getImageSize runs whether or not any tree is planted.
        with(Timber.Forest) {
            d(
                "minSide=$minSide cropRegion=$cropRegion params=$cropCompressParams imageSize=${
                    imageSizeUtils.getImageSize(
                        imageFullPath
                    )
                }"
            )
        }
        val cropAndCompressedImage =
            measureTimedValue {
                // The result is a byte array, and the region and resize parameters are applied in
                // this one call.
                imageCropUtils.cropBitmap(imageFullPath, cropRegion, cropCompressParams)
            }
        Timber.d("cropAndCompressToBytes: ${cropAndCompressedImage.duration.inWholeMilliseconds} ms")

        val bitmap = measureTimedValue {
            // The cropped bytes are turned back into a bitmap because saveBitmap takes a bitmap
            // rather than bytes.
            BitmapFactory.decodeByteArray(
                cropAndCompressedImage.value,
                0,
                cropAndCompressedImage.value.size
            )
        }
        Timber.d("BitmapFactory.decodeByteArray: ${bitmap.duration.inWholeMilliseconds} ms")

        // The caller's media type and compress format go to saveBitmap alongside the decoded
        // bitmap.
        val savedFile = measureTimedValue {
            filesLocalDataSource.saveBitmap(
                imageFileDir,
                bitmap.value,
                compressParams.mediaType,
                compressParams.compressFormat
            )
        }
        Timber.d("saveBitmapToFile: ${savedFile.duration.inWholeMilliseconds} ms")
        // This is the runCatching block's value, so the saved file is returned only when all three
        // stages complete.
        savedFile.value
    }.onFailure { e ->
        with(Timber.Forest) {
            // A Timber tag set this way applies only to the next log call, so it must directly
            // precede e(e).
            tag("CropAndCompressImage")
            e(e)
        }
    }.getOrNull()
}
