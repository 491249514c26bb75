/*
 * Holds the CameraX handles that the setup code fills in (provider, capture use case, bound
 * camera, preview, analysis) and the zoom state. Pictures are saved into a given file on a
 * single-thread executor, and the caller's callback runs on that thread once the capture ends,
 * whether it succeeded or failed.
 */
package app.camera3

import androidx.camera.core.Camera
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber
import zoom.ZoomState
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CameraCaptureController {
    var cameraProvider: androidx.camera.lifecycle.ProcessCameraProvider? = null
    var cameraSelector: androidx.camera.lifecycle.LifecycleCamera? = null
    var imageCapture: ImageCapture? = null
    var camera: Camera? = null

    /**
     * One thread serves every capture, so captures are handled in order and callbacks run off the
     * main thread.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    var zoomState: ZoomState = ZoomState(3f)

    val zoomRatioState = MutableStateFlow(1f)
    val zoomRatio = zoomRatioState

    fun captureImage(file: File, onCaptureCallback: () -> Unit) {
        // With no ImageCapture bound, the call returns at once and the callback is not invoked.
        val capture = imageCapture ?: return

        capture.takePicture(
            ImageCapture.OutputFileOptions.Builder(file).build(),
            executor,
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    onCaptureCallback()
                }

                override fun onError(exception: ImageCaptureException) {
                    Timber.e(exception, "CaptureCallback.onError")

                    // The callback runs after an error too, so the caller's capture flow can go on
                    // even though the file may not have been written.
                    onCaptureCallback()
                }
            })
    }

    // Members the camera setup and the screens use under their names.
    var preview: Preview? = null
    var imageAnalysis: ImageAnalysis? = null
    val cameraExecutor: ExecutorService get() = executor
    var zoomRange: ClosedFloatingPointRange<Float> = 1f..1f

    /** Zooms the bound camera, within [zoomRange], and shows the new ratio. */
    fun setZoomRatio(zoom: Float) {
        // Clamps the ratio to zoomRange: with the default range 1f..1f every ratio becomes 1; with
        // 1f..8f, a request of 10f becomes 8f.
        val ratio = zoom.coerceIn(zoomRange)
        camera?.cameraControl?.setZoomRatio(ratio)
        // The state is updated even when no camera is bound.
        zoomRatioState.value = ratio
    }

    /** Takes the picture into [file]; [onProcessed] gets the file once the capture has ended. */
    fun processImage(file: File, onProcessed: (File) -> Unit) = captureImage(file) { onProcessed(file) }
}
