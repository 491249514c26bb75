package image

import coin.identifier.core.utils.image.model.CompressionParams

/**
 * A helper class containing both the resize and compression params.
 */
data class ImageCropCompressParams(
    val resizeParams: ImageResizeParams,
    val compressionParams: CompressionParams,
    val quality: Int,
)
