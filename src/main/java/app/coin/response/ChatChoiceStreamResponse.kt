/*
 * Wraps one streamed chat choice around its delta text fragment, which may be null.
 */
package app.coin.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("coin.identifier.core.api.model.response.ChatChoiceStreamResponse")
data class ChatChoiceStreamResponse(
    val delta: ChatChoiceDeltaStreamResponse?
)
