/*
 * Serializable request body holding nullable net and cpu numbers, a make that defaults to
 * "Android", and optional marker, version and a list of camera resolutions built from the nested
 * type.
 */
package request

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

// Optional fields are always written, even when they hold their default values.
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class RecognitionConfigRequest(
    val net: Long?,
    val cpu: Long?,
    @EncodeDefault val make: String = "Android",
    @EncodeDefault val marker: String? = null,
    @EncodeDefault val version: String? = null,
    @EncodeDefault val camera: List<CameraResolutionRequest>? = null
) {
    /**
     * Each list entry holds one resolution as integer width and height.
     */
    @Serializable
    data class CameraResolutionRequest(
        val width: Int,
        val height: Int
    )
}
