package image

/** The longest side, in pixels, that a cropped image is scaled down to. */
data class ImageResizeParams(val maxSize: Int)
