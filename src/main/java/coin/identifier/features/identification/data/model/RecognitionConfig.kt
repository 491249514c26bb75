package coin.identifier.features.identification.data.model

import coin.identifier.core.utils.image.model.CompressionParams

/** The recognition service's config: upload size and quality, and the platform's upload format. */
data class RecognitionConfig(
    val imageSize: ImageSize?,
    val quality: Int,
    val uploadUrl: String?,
    val platform: PlatformConfig,
) {
    data class ImageSize(val size: Int)

    sealed class PlatformConfig {
        data class AndroidConfig(val coinImageUploadConfig: CompressionParams) : PlatformConfig()
    }
}
