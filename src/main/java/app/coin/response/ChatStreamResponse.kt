/*
 * Top level of one decoded chat stream chunk: a nullable list of choices carrying deltas.
 */
package app.coin.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("coin.identifier.core.api.model.response.ChatStreamResponse")
data class ChatStreamResponse(
    val choices: List<ChatChoiceStreamResponse>?
)
