/*
 * Holds the crop screen's state: the route arguments read from the saved state and a loading flag
 * that the fragment observes. A confirm sets the flag and runs CropClickedCoroutine in
 * viewModelScope. onStart is the back path: it clears the capture files and navigates back unless
 * a save is running.
 */
package userphoto.crop

import android.graphics.Rect
import android.util.Size
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.camera.usecase.ClearCaptureImageFilesDirsUseCase
import app.image.ImageSizeUtils
import app.imagecrop.SaveCroppedAndCompressedImageFileUseCase
import base.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import routes.CropUserPhotoRoute

class CropUserPhotoViewModel(
    val savedState: SavedStateHandle,
    val imageSizeUtils: ImageSizeUtils,
    val saveCroppedAndCompressedImageFileUseCase: SaveCroppedAndCompressedImageFileUseCase,
    val clearCaptureImageFilesDirsUseCase: ClearCaptureImageFilesDirsUseCase
) : BaseViewModel() {
    val stateHolder = savedState.toRoute<CropUserPhotoRoute>()
    val loadingState = MutableStateFlow(false)
    val loadingFlow = loadingState.asStateFlow()

    fun onCropClicked(imageSize: Size, cropRegion: Rect) {
        // Set before launching so that the buttons lock and onStart is blocked before the save
        // begins.
        loadingState.value = true
        viewModelScope.launch {
            CropClickedCoroutine(this@CropUserPhotoViewModel, stateHolder.filePath, imageSize, cropRegion)
                .onCropClicked()
        }
    }

    override fun onStart() {
        if (loadingState.value) {
            return
        }
        clearCaptureImageFilesDirsUseCase.invoke(true)
        navigateBack()
    }
}
