package zoom

/** The camera zoom's upper bound that a capture controller starts with. */
class ZoomState(val maxZoomRatio: Float)
