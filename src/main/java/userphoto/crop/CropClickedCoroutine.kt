/*
 * Saves the user's crop: it maps the rectangle chosen on the downsampled preview onto the full
 * image, has the use case write a cropped JPEG, then returns the file as a fragment result or
 * backs out through onStart.
 */
package userphoto.crop

import android.graphics.Rect
import android.util.Size
import app.core.minSide
import coin.identifier.core.utils.image.model.CompressionParams
import timber.log.Timber
import userphoto.RequestKeys

class CropClickedCoroutine(
    private val viewModel: CropUserPhotoViewModel,
    private val imagePath: String,
    private val imageSize: Size,
    private val cropRegion: Rect
) {

    suspend fun onCropClicked() {
        val originalImageSize = viewModel.imageSizeUtils.getImageSize(imagePath)
        // Scale the crop region from the downsampled preview back to the original image.
        val inSampleSize =
            (originalImageSize.minSide + 1) / imageSize.minSide
        val upScaledCropRegion = Rect(cropRegion).apply {
            top *= inSampleSize
            left *= inSampleSize
            right *= inSampleSize
            bottom *= inSampleSize
        }
        val minSide = upScaledCropRegion.minSide().coerceAtMost(1512)

        Timber.d("onCropClicked: originalImageSize=$originalImageSize inSampleSize=$inSampleSize upScaledCropRegion=$upScaledCropRegion minSide=$minSide")

        val file = viewModel.saveCroppedAndCompressedImageFileUseCase.invoke(
            imagePath,
            minSide,
            upScaledCropRegion,
            CompressionParams.JPEG
        )
        // Cleared before branching because onStart returns early while loading is true, so a
        // failed save could not otherwise navigate back.
        viewModel.loadingState.value = false
        if (file != null) {
            viewModel.clearCaptureImageFilesDirsUseCase.invoke(false)
            viewModel.setFragmentResult(RequestKeys.USER_PHOTO_PATH, file)
        } else {
            viewModel.onStart()
        }
    }
}
