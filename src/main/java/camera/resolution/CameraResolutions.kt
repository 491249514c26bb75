/*
 * Groups camera descriptions by facing and renders their supported resolutions as a debug string.
 */
package camera.resolution

data class CameraResolutions(
    val front: ArrayList<CameraInfo>,
    val back: ArrayList<CameraInfo>
) {
    override fun toString(): String {
        // Each resolution gets a leading newline, so the output keeps the nested list brackets.
        var string = "front = ${front.map { "\n" + it.supportedResolutions.map { "\n" + it } }} \n"

        string += "back = ${back.map { "\n" + it.supportedResolutions.map { "\n" + it } }} \n"

        return string
    }
}
