/*
 * Holds recognition data for one coin side: a fragment count plus sharpness and brightness, which
 * default to null when omitted.
 */
package request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("coin.identifier.core.api.model.request.RecognitionSideInfoRequest")
data class RecognitionSideInfoRequest(
    val fragments: Int,
    val sharpness: Double? = null,
    val brightness: Double? = null,
) {
    companion object Companion
}
