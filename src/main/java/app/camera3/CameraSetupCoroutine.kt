/*
 * Binds a camera preview, a quality-first still capture and, when an analyzer is passed, a frame
 * analysis to the fragment's lifecycle. It first suspends until the view model reports a
 * resolution, then registers a callback that runs on the main thread once the camera provider is
 * ready. That callback turns the resolution into one shared resolution selector, builds the use
 * cases, stores them on captureController and binds them as one group. It ends by wiring pinch
 * gestures on the preview to the controller's zoom.
 */
package app.camera3

import android.view.ScaleGestureDetector
import android.view.Surface
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.UseCaseGroup
import androidx.camera.core.resolutionselector.AspectRatioStrategy
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import app.camera.state.ResolutionState
import timber.log.Timber
import ui.zoom.ZoomScaleListener
import app.util.getActivityWidth
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlin.math.abs

/**
 * Waits for the selected resolution, then binds preview, image capture and the
 * optional image analysis to this fragment once the camera provider is available.
 */
internal suspend fun BaseCameraFragment<*>.setupCameraCoroutine(
    previewView: PreviewView,
    imageAnalyzer: ImageAnalysis.Analyzer?
) {
    // Only the first non-null resolution is used, so later changes to resolutionState do not
    // rebuild the camera.
    val resolution = viewModel.resolutionState.filterNotNull().first()
    val context = requireContext()
    // The provider may arrive after the fragment has been detached, so the whole setup is skipped
    // when it is no longer added.
    val onProviderAvailable: (ProcessCameraProvider) -> Unit = { provider ->
        if (isAdded) {
            val target = when (resolution) {
                is ResolutionState.Available ->
                    ResolutionTarget.Exact(resolution.size)
                is ResolutionState.Unavailable -> {
                    val screenWidth = getActivityWidth()
                    val activity = requireActivity()
                    val decorView = activity.window?.decorView
                    val rootWindowInsets = decorView?.rootWindowInsets
                    // 519: status bars, navigation bars, caption bar and system overlays
                    val systemBars = if (rootWindowInsets != null) {
                        WindowInsetsCompat.toWindowInsetsCompat(rootWindowInsets, decorView)
                            .getInsets(519)
                    } else {
                        null
                    }
                    // The usable height is the display height minus the top and bottom system
                    // insets, or the full height when no insets are available.
                    val availableHeight = activity.resources.displayMetrics.heightPixels -
                        (systemBars?.bottom ?: 0) - (systemBars?.top ?: 0)
                    // Pick whichever of 4:3 and 16:9 is closest to the screen's ratio
                    val ratio = maxOf(screenWidth, availableHeight).toDouble() /
                        minOf(screenWidth, availableHeight)
                    // Worked example: width 1080 and usable height 2190 give a ratio of about
                    // 2.03, which is 0.25 from 16:9 and 0.69 from 4:3, so 16:9 is chosen.
                    val aspectRatio = if (abs(ratio - 4.0 / 3.0) <= abs(ratio - 16.0 / 9.0)) {
                        AspectRatio.RATIO_4_3
                    } else {
                        AspectRatio.RATIO_16_9
                    }
                    ResolutionTarget.Ratio(aspectRatio)
                }
            }

            val preview = Preview.Builder()
                .setTargetRotation(Surface.ROTATION_0)
                .build()

            // The back camera is preferred, the front one is the fallback, and the callback throws
            // when neither exists.
            val lensFacing = when {
                provider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) ->
                    CameraSelector.LENS_FACING_BACK
                provider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) ->
                    CameraSelector.LENS_FACING_FRONT
                else -> throw IllegalStateException("Back and front camera are unavailable")
            }
            val cameraSelector = CameraSelector.Builder()
                .requireLensFacing(lensFacing)
                .build()

            // One selector is shared by capture and analysis, so both follow the same exact size
            // or the same aspect ratio.
            val resolutionSelector = when (target) {
                is ResolutionTarget.Exact -> ResolutionSelector.Builder()
                    .setResolutionStrategy(
                        ResolutionStrategy(
                            target.size,
                            ResolutionStrategy.FALLBACK_RULE_CLOSEST_HIGHER_THEN_LOWER
                        )
                    )
                    .build()
                is ResolutionTarget.Ratio -> ResolutionSelector.Builder()
                    .setAspectRatioStrategy(
                        AspectRatioStrategy(target.aspectRatio, AspectRatioStrategy.FALLBACK_RULE_AUTO)
                    )
                    .build()
            }

            val imageCapture = ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                .setTargetRotation(Surface.ROTATION_0)
                .setResolutionSelector(resolutionSelector)
                .build()
            // Kept on the controller so the capture use case can be reached after this callback
            // returns.
            captureController.imageCapture = imageCapture

            if (imageAnalyzer != null) {
                // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is still busy.
                val imageAnalysis = ImageAnalysis.Builder()
                    .setTargetRotation(Surface.ROTATION_0)
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .setResolutionSelector(resolutionSelector)
                    .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_YUV_420_888)
                    .build()
                imageAnalysis.setAnalyzer(captureController.cameraExecutor, imageAnalyzer)
                captureController.imageAnalysis = imageAnalysis
            }

            // Clears anything bound earlier, so a repeated setup starts with nothing bound to the
            // provider.
            provider.unbindAll()
            try {
                val useCaseGroup = UseCaseGroup.Builder()
                    .addUseCase(preview)
                    .addUseCase(imageCapture)
                    .apply { captureController.imageAnalysis?.let { addUseCase(it) } }
                    .build()
                // Bound to the fragment's lifecycle, so the camera opens and closes with it.
                val camera = provider.bindToLifecycle(this, cameraSelector, useCaseGroup)
                val zoomState = camera.cameraInfo.zoomState.value
                if (zoomState != null) {
                    // The top of the zoom range is capped at 3. For example, a camera maximum of
                    // 10 gives 1 to 3, and a maximum of 2 gives 1 to 2.
                    val maxZoom = minOf(zoomState.maxZoomRatio, 3f)
                    captureController.zoomRange = 1f..maxZoom
                    captureController.zoomRatio.value = zoomState.zoomRatio
                }
                captureController.camera = camera
                // The preview is attached to the view only after binding has succeeded.
                preview.setSurfaceProvider(previewView.surfaceProvider)
            } catch (e: Exception) {
                // A binding failure is logged and not rethrown, so the gesture setup below still
                // runs.
                Timber.e(e, "bindCamera failed")
            }

            // Pinch-to-zoom within the camera's zoom range
            val zoomRange = captureController.zoomRange
            // The detector reads the zoom range stored on the controller at this moment.
            val detector = ScaleGestureDetector(
                previewView.context,
                ZoomScaleListener(zoomRange.start, zoomRange.endInclusive) { zoom ->
                    captureController.setZoomRatio(zoom)
                }
            )
            previewView.setOnTouchListener { _, event ->
                detector.onTouchEvent(event)
                // Returning true consumes every touch on the preview.
                true
            }
        }
    }
    // The provider future completes asynchronously, and its listener runs on the main executor.
    val cameraProvider = ProcessCameraProvider.getInstance(context)
    cameraProvider.addListener(
        { onProviderAvailable(cameraProvider.get()) },
        ContextCompat.getMainExecutor(context)
    )
}
