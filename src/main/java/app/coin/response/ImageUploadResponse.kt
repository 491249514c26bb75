package app.coin.response

import kotlinx.serialization.Serializable

/**
 * The stored name of an uploaded collection photo; null when the server kept nothing.
 */
@Serializable
data class ImageUploadResponse(
    val name: String? = null,
)
