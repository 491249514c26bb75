/*
 * Serializable chat request body carrying the ordered messages list.
 */
package request

import kotlinx.serialization.Serializable

@Serializable
data class ChatRequest(
    val messages: List<ChatRequestMessage>,
) {
    companion object
}
