package coin.identifier.core.api.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * How the app prepares and sends recognition images: compression format and quality, and the
 * address it warms up before uploading.
 */
@Serializable
data class RecognitionConfigResponse(
    val format: CompressionFormat? = null,
    val quality: Int? = null,
    @SerialName("upload_url") val uploadUrl: String? = null,
    /** The shorter side, in pixels, that recognition photos are scaled to. */
    @SerialName("image_size") val imageSize: Int? = null,
) {
    @Serializable
    enum class CompressionFormat {
        @SerialName("jpeg") JPEG,
        @SerialName("webp") WEBP,
    }
}
