/*
 * Holds the device's camera resolutions in a state flow that starts at null and is filled once, by
 * a read launched in the given scope at construction; flash support is asked of the camera API on
 * each call.
 */
package camerainfo

import app.camera2.CameraInfoApi
import camera.resolution.CameraResolutions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** Reads the cameras once, off the main thread, when it is created. */
class CameraInfoRepositoryImpl(
    private val cameraInfoApi: CameraInfoApi,
    scope: CoroutineScope,
) : CameraInfoRepository {
    private val state = MutableStateFlow<CameraResolutions?>(null)
    override val cameraResolutions: StateFlow<CameraResolutions?> = state.asStateFlow()

    init {
        scope.launch(Dispatchers.IO) { state.value = cameraInfoApi.getCameras() }
    }

    override fun hasFlashUnit(): Boolean = cameraInfoApi.hasFlash()
}
