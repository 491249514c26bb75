/*
 * Decodes an error body with an optional message, numeric code and nested meta block. MetaResponse
 * is its own serializable class, reading generations_count into a nullable Int.
 */
package app.coin.response

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
@SerialName("coin.identifier.core.api.model.response.ChatBotServerErrorResponse.ErrorResponse")
class ErrorResponse(val message: String?, val code: Int?,   val meta: MetaResponse?) {
@Serializable
    @SerialName("coin.identifier.core.api.model.response.ChatBotServerErrorResponse.ErrorResponse.MetaResponse")
    class MetaResponse(
        @SerialName("generations_count") val generationsCount: Int?
    )
}
