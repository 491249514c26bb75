/*
 * Holds the shared state of a camera screen's view model. It exposes the back camera's maximum
 * resolution, the last captured or picked image, the torch state and the capture state as flows.
 * Capture moves from Idle to CapturePhoto (set by the fragment), then to Capturing, then to
 * CaptureFinished, after which the image is saved, the state returns to Idle and the image is
 * published again. Subclasses supply the output file, the saving, and the handling of errors and
 * gallery picks.
 */
package app.camera3

import android.util.Size
import androidx.lifecycle.viewModelScope
import app.camera.state.CaptureState
import app.camera.state.ResolutionState
import app.navigation3.ImageSource
import app.storage.FileProvider
import base.BaseViewModel
import camerainfo.CameraInfoRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import java.io.File

abstract class BaseCameraViewModel(
    cameraInfoRepository: CameraInfoRepository,
    val galleryImageRepository: FileProvider
) : BaseViewModel() {
    /**
     * Stays null until the repository emits non-null info, because collection starts eagerly. The
     * first back camera's maxResolution becomes Available(size). No back camera, or no
     * maxResolution, becomes Unavailable.
     */
    val cameraInfo = cameraInfoRepository.getCameraInfo()
        .filterNotNull()
        .map { res ->
            res.back.firstOrNull()
                ?.maxResolution
                ?.let { ResolutionState.Available(Size(it.width, it.height)) }
                ?: ResolutionState.Unavailable
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = null
        )


    val capturedImageState = MutableStateFlow<ImageSource?>(value = ImageSource.NoImage)
    val capturedImageFlow = capturedImageState.asStateFlow()

    val torchEnabledState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val torchEnabledFlow: StateFlow<Boolean> = torchEnabledState.asStateFlow()

    val captureState = MutableStateFlow<CaptureState>(CaptureState.Idle)
    val captureStateFlow = captureState.asStateFlow()

    abstract fun getOutputFile(): File?

    val hasTorch: Boolean = cameraInfoRepository.hasFlashUnit()

    /**
     * A null file from galleryImageRepository publishes NoImage; otherwise its path is published
     * as Local.
     */
    fun publishCapturedImage() {
        capturedImageState.value =
            galleryImageRepository.getFile()?.let { ImageSource.Local(path = it.path) }
                ?: ImageSource.NoImage
    }

    abstract suspend fun saveCapturedImage(
        file: File
    )

    abstract fun onCameraError(errorMsg: String)

    /** [url] is the content URI of an image picked from the gallery. */
    abstract fun onPhotoSelectedFromGallery(url: String)

    /**
     * A finished capture is saved in a coroutine. The state returns to Idle only after
     * saveCapturedImage returns, so new captures are refused until then. CapturePhoto becomes
     * Capturing, and Capturing and Idle change nothing.
     */
    fun onCaptureStateChanged(state: CaptureState) {
        when (state) {
            is CaptureState.CaptureFinished -> {
                viewModelScope.launch {
                    saveCapturedImage(file = state.file)

                    captureState.value = CaptureState.Idle
                    publishCapturedImage()
                }
            }

            is CaptureState.CapturePhoto -> {
                captureState.value = CaptureState.Capturing
            }

            CaptureState.Capturing,
            CaptureState.Idle -> {
                Unit
            }
        }
    }

    // The same state under the names the camera screens read.
    val resolutionState: StateFlow<ResolutionState?> get() = cameraInfo
    val lastGalleryImage: Flow<ImageSource> get() = capturedImageFlow.filterNotNull()
    val capturedImage: Flow<ImageSource> get() = capturedImageFlow.filterNotNull()
    val isTorchEnabled: StateFlow<Boolean> get() = torchEnabledFlow
    val torchEnabled: StateFlow<Boolean> get() = torchEnabledFlow
    val isTorchAvailable: Boolean get() = hasTorch

    /**
     * A screen's capture step: a finished capture is saved as [onCaptureStateChanged] does; any
     * other state is taken as the current one (Capturing once the camera has the request).
     */
    fun updateCaptureState(state: CaptureState) {
        // A finished capture takes the save path; any other state is stored as it is.
        if (state is CaptureState.CaptureFinished) onCaptureStateChanged(state) else captureState.value = state
    }
}
