/*
 * Turns a crop made on the screen into a saved image file and reports the outcome to the caller as
 * a fragment result. The route arguments, decoded from saved state, supply the file path, coin
 * side and source type. Every result echoes the side and source back. Both cancelling and a failed
 * save report the original path.
 */
package crop

import android.graphics.Rect
import android.util.Size
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.image.ImageSizeUtils
import app.imagecrop.SaveCroppedAndCompressedImageFileUseCase
import base.BaseViewModel
import app.core.minSide
import kotlinx.coroutines.launch
import recognition.CoinRecognitionSource
import route.identification.CropCoinImageRoute
import timber.log.Timber

internal class CropCoinImageViewModel(
    val savedState: SavedStateHandle,
    private val imageSizeUtils: ImageSizeUtils,
    private val saveCroppedAndCompressedImageFileUseCase: SaveCroppedAndCompressedImageFileUseCase,
    recognitionRepository: CoinRecognitionSource,
) : BaseViewModel() {
    val cropState = savedState.toRoute<CropCoinImageRoute>()

    val resizeParam = recognitionRepository.scope

    override fun onStart() {
        // Reports the crop as cancelled, handing back the original image.
        setFragmentResult(CropRequestKeys.RESULT, CropResult.Cancel(cropState.filePath, cropState.side, cropState.imageSourceType))
    }

    fun onCropClicked(
        filePath: String,
        originalSize: Size,
        cropRegion: Rect,
    ) {
        viewModelScope.launch {
            val originalImageSize = imageSizeUtils.getImageSize(filePath)
            // This is an integer ratio of the file's shorter side to the displayed image's shorter
            // side, and the division truncates. For example, a file with a 3000 shorter side shown
            // at 1500 gives 3001 / 1500 = 2, and shown at 1024 it gives 3001 / 1024 = 2.
            val uScaleUpRatio = (originalImageSize.minSide + 1) / originalSize.minSide
            val upScaledCropRegion = with(cropRegion) {
                // Copying the Rect leaves the caller's region untouched while each edge is
                // multiplied.
                Rect(cropRegion).apply {
                    left *= uScaleUpRatio
                    top *= uScaleUpRatio
                    right *= uScaleUpRatio
                    bottom *= uScaleUpRatio
                }
            }
            Timber.d("onCropClicked: originalImageSize=$originalImageSize inSampleSize=$uScaleUpRatio upScaledCropRegion=$upScaledCropRegion resizeParam=${resizeParam.value}")
            // The use case gets the region in file pixels and the current resizeParam value as
            // minSide. A null return means no file was produced.
            val croppedImageFile = saveCroppedAndCompressedImageFileUseCase(
                imagePath = filePath,
                minSide = resizeParam.value,
                cropRegion = upScaledCropRegion,
            )

            if (croppedImageFile != null) {
                setFragmentResult(CropRequestKeys.RESULT, CropResult.Success(croppedImageFile.absolutePath, cropState.side, cropState.imageSourceType))
            } else {
                // A failed save is reported exactly like pressing cancel.
                setFragmentResult(CropRequestKeys.RESULT, CropResult.Cancel(filePath, cropState.side, cropState.imageSourceType))
            }
        }
    }
}
