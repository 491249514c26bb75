package app.camera2

import camera.resolution.CameraResolutions

/** The device's cameras and whether it has a flash (CameraInfoSource). */
interface CameraInfoApi {
    fun hasFlash(): Boolean

    fun getCameras(): CameraResolutions
}
