package camera.resolution

/** A camera output size, the shorter side as [width]. */
data class Resolution(val width: Int, val height: Int)
