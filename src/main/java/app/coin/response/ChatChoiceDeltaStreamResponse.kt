/*
 * Models the text piece carried by one streamed chat choice; its content field accepts null.
 */
package app.coin.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("coin.identifier.core.api.model.response.ChatChoiceDeltaStreamResponse")
data class ChatChoiceDeltaStreamResponse(
    val content: String?
)
