/*
 * Turns an image file into compressed bytes, either whole or as an upright, downscaled square
 * crop. For a crop, the file's stored size and EXIF orientation are read first. The orientation
 * becomes a matrix that both maps the crop rectangle into stored-pixel space and later rotates or
 * flips the decoded pixels. Only the chosen region is decoded, with a power-of-two sample size
 * close to the target. The same matrix then also carries a final downscale, so the bitmap is
 * transformed at most once before compression.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Matrix
import android.graphics.Rect
import android.util.Size
import androidx.exifinterface.media.ExifInterface
import app.core.compress
import app.core.toClippedRect
import app.core.transformRect
import image.ImageCropCompressParams
import image.ImageSource2
import timber.log.Timber
import kotlin.math.min

class ImageCropper(
    private val imageSizeUtils: ImageSizeUtils
) : ImageCropUtils {

    /**
     * Returns null when BitmapFactory cannot decode the file; the decoded bitmap is recycled right
     * after compression.
     */
    override fun compressFile(filePath: String, compressParams: ImageCropCompressParams): ByteArray? {
        return BitmapFactory.decodeFile(filePath)?.let { original ->
            compress(
                original,
                compressParams.compressionParams,
                compressParams.quality
            ).also { original.recycle() }
        }
    }

    /**
     * Crops a square region (the centered square when [cropRegion] is null), applies the EXIF
     * orientation and downscales the result to the configured max size.
     */
    override fun cropBitmap(
        filePath: String,
        cropRegion: Rect?,
        compressParams: ImageCropCompressParams
    ): ByteArray {
        // maxSize is both the side of the target square and the width limit for the final
        // downscale.
        val sizeParams = compressParams.resizeParams
        val t1 = System.currentTimeMillis()

        val decodeSource = ImageSource2.FilePathSource(filePath)
        val cropSquareSize = Size(sizeParams.maxSize, sizeParams.maxSize)

        // A non-square region fails fast with IllegalArgumentException, before any file is read.
        require(cropRegion == null || cropRegion.width() == cropRegion.height()) {
            "cropRegion parameter must be either null or a square rectangle"
        }

        // Bounds are read without decoding pixels; the orientation translations below and the
        // clipping of the crop rectangle depend on them.
        val originalBitmapSize = imageSizeUtils.readSize(decodeSource)

        val rotationMatrix = Matrix()
        // A missing or unreadable orientation tag falls back to ORIENTATION_UNDEFINED and is
        // treated like normal.
        val orientation = ExifInterface(decodeSource.filepath).getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_UNDEFINED
        )
        // Normal and undefined leave the matrix as identity, so unless a downscale is added later,
        // no extra bitmap is created. The other cases combine scale, rotate and translate so the
        // transformed image lands in positive coordinates.
        when (orientation) {
            ExifInterface.ORIENTATION_NORMAL, ExifInterface.ORIENTATION_UNDEFINED -> {
            }
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> {
                rotationMatrix.postScale(-1f, 1f)
                rotationMatrix.postTranslate(originalBitmapSize.width.toFloat(), 0f)
            }
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                rotationMatrix.postScale(1f, -1f)
                rotationMatrix.postTranslate(0f, originalBitmapSize.height.toFloat())
            }
            ExifInterface.ORIENTATION_ROTATE_180 -> {
                rotationMatrix.postRotate(180f)
                rotationMatrix.postTranslate(
                    originalBitmapSize.width.toFloat(),
                    originalBitmapSize.height.toFloat()
                )
            }
            ExifInterface.ORIENTATION_ROTATE_90 -> {
                rotationMatrix.postRotate(90f)
                rotationMatrix.postTranslate(originalBitmapSize.height.toFloat(), 0f)
            }
            ExifInterface.ORIENTATION_ROTATE_270 -> {
                rotationMatrix.postRotate(270f)
                rotationMatrix.postTranslate(0f, originalBitmapSize.width.toFloat())
            }
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                rotationMatrix.postRotate(90f)
                rotationMatrix.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_TRANSVERSE -> {
                rotationMatrix.postRotate(-90f)
                rotationMatrix.postScale(-1f, 1f)
                rotationMatrix.postTranslate(
                    originalBitmapSize.height.toFloat(),
                    originalBitmapSize.width.toFloat()
                )
            }
        }

        // A given region is mapped through the orientation matrix by transformRect and then
        // clipped to the stored image bounds.
        val source = if (cropRegion != null) {
            transformRect(cropRegion, rotationMatrix)
                .toClippedRect(originalBitmapSize)
        } else {
            // With no region, the largest centered square is used: for 4000x3000 the side is 3000,
            // left 500 and top 0, giving Rect(500, 0, 3500, 3000).
            val minLength = min(originalBitmapSize.width, originalBitmapSize.height)
            val left = (originalBitmapSize.width - minLength) / 2
            val top = (originalBitmapSize.height - minLength) / 2

            Rect(left, top, left + minLength, top + minLength)
        }

        val decodeBitmapOptions = BitmapFactory.Options()
        val cropRectSize = Size(source.width(), source.height())
        // Largest power of two that still keeps the decoded region at least as big as the target
        var sampleSize = 1
        while (cropRectSize.width / (sampleSize * 2) >= cropSquareSize.width &&
            cropRectSize.height / (sampleSize * 2) >= cropSquareSize.height
        ) {
            sampleSize *= 2
        }
        // Example with maxSize 1000: a 4000 px region stops at 4, decoding about 1000 px; a 3000
        // px region stops at 2, decoding 1500 px.
        decodeBitmapOptions.inSampleSize = sampleSize

        // requireNotNull throws if no region decoder can be made; the finally block releases the
        // decoder even when decodeRegion throws.
        val regionDecoder = requireNotNull(BitmapRegionDecoder.newInstance(filePath, false))

        val original = try {
            regionDecoder.decodeRegion(source, decodeBitmapOptions)
        } finally {
            regionDecoder.recycle()
        }

        // A null region result throws a NullPointerException here.
        var bitmap = original!!

        val t2 = System.currentTimeMillis()

        // The scale is added after the orientation steps, so it acts on the oriented image; a 1500
        // px wide bitmap gets 1000/1500, about 0.667.
        if (bitmap.width > sizeParams.maxSize) {
            val downScraleValue =
                sizeParams.maxSize.toFloat() / bitmap.width.toFloat()
            rotationMatrix.postScale(downScraleValue, downScraleValue)
        }
        // Skipping an identity matrix avoids copying the bitmap when nothing needs to change; the
        // replaced bitmap is recycled at once.
        if (!rotationMatrix.isIdentity) {
            val transformedResultBitmap =
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, rotationMatrix, true)
            bitmap.recycle()
            bitmap = transformedResultBitmap
        }

        val t3 = System.currentTimeMillis()

        Timber.tag("ImageCropUtils").d(
            """
            crop
            sizeParams=$sizeParams
            decodingTime=${t2 - t1}
            scaleTime=${t3 - t2}
            """.trimIndent()
        )

        // The bitmap is recycled after compression, so only the byte array outlives this call.
        return compress(
            bitmap,
            compressParams.compressionParams,
            compressParams.quality
        ).also { bitmap.recycle() }
    }

}
