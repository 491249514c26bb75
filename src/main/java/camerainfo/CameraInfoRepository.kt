package camerainfo

import camera.resolution.CameraResolutions
import kotlinx.coroutines.flow.StateFlow

/** The device's cameras, for the camera screens and the recognition config. */
interface CameraInfoRepository {
    /** Null until the cameras are read. */
    val cameraResolutions: StateFlow<CameraResolutions?>

    fun getCameraInfo(): StateFlow<CameraResolutions?> = cameraResolutions

    fun hasFlashUnit(): Boolean
}
