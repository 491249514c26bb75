/*
 * Asks the system camera service for each camera's JPEG output sizes and turns every size into
 * portrait order, shorter side first. It then files each camera with a front or back lens into its
 * own list, together with its largest and smallest size by width. Any exception during the loop is
 * logged, and the lists built so far are returned, so a failure partway through gives a partial
 * result instead of a throw. hasFlash is separate and only asks the package manager for the flash
 * feature.
 */
package app.camera2

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import timber.log.Timber
import camera.resolution.CameraInfo
import camera.resolution.CameraResolutions
import camera.resolution.Resolution
import coin.identifier.features.base.camera.data.model.CameraType

class CameraInfoSource(private val context: Context) : CameraInfoApi {
    override fun hasFlash(): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)

    override fun getCameras(): CameraResolutions {

        val frontCameras = arrayListOf<CameraInfo>()
        val backCameras = arrayListOf<CameraInfo>()

        try {
            val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            for (cameraId in cameraManager.cameraIdList) {
                val characteristics = cameraManager
                    .getCameraCharacteristics(cameraId)

                val configurationMap = characteristics.get(
                    CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                // Resolutions are stored in portrait order: shorter side first
                val supportedResolutions = configurationMap?.run {
                    // A missing configuration map and a null size array both end in an empty list
                    // through the elvis below. Example: 4000x3000 becomes Resolution(3000, 4000),
                    // while 1080x1920 stays as it is; a square size takes the else branch with the
                    // same values.
                    getOutputSizes(ImageFormat.JPEG)?.map { size ->
                        if (size.width < size.height) {
                            Resolution(size.width, size.height)
                        } else {
                            Resolution(size.height, size.width)
                        }
                    }
                } ?: emptyList()

                // Cameras with no JPEG sizes are skipped. This also keeps maxBy and minBy below
                // from running on an empty list, where they would throw.
                if (supportedResolutions.isNotEmpty() != true) continue

                // After normalization, width is the shorter side, so both picks compare shorter
                // sides. When two sizes tie, the first one in the list wins.
                val maxResolution = supportedResolutions.maxBy { resolution -> resolution.width }
                val minResolution = supportedResolutions.minBy { resolution -> resolution.width }

                // Lenses facing any other way match no branch and are left out of both lists.
                when (characteristics.get(CameraCharacteristics.LENS_FACING)) {
                    CameraCharacteristics.LENS_FACING_FRONT ->
                        frontCameras.add(
                            CameraInfo(
                                CameraType.FRONT,
                                supportedResolutions,
                                maxResolution,
                                minResolution
                            )
                        )
                    CameraCharacteristics.LENS_FACING_BACK ->
                        backCameras.add(
                            CameraInfo(
                                CameraType.BACK,
                                supportedResolutions,
                                maxResolution,
                                minResolution
                            )
                        )
                }
            }
        } catch (exception: Exception) {
            // The original exception is wrapped as the cause, so it stays in the log next to the
            // fixed message.
            Timber.e(
                CameraInfoException(
                    "Get Camera info exception",
                    exception
                )
            )
        }
        // Both lists may be empty, when there are no usable cameras or when the lookup failed at
        // once.
        return CameraResolutions(frontCameras, backCameras)
    }

    class CameraInfoException(
        message: String,
        cause: Throwable
    ) : Exception(message, cause)
}
