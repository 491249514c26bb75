/*
 * Describes one camera: its type, every resolution it supports, and its largest and smallest.
 */
package camera.resolution

import coin.identifier.features.base.camera.data.model.CameraType

data class CameraInfo(
    val type: CameraType,
    val supportedResolutions: List<Resolution>,
    val maxResolution: Resolution,
    val minResolution: Resolution,
)
