/*
 * Serializable chat message pairing text content with a role string.
 */
package request

import kotlinx.serialization.Serializable

@Serializable
data class ChatRequestMessage(
    val content: String,
    val role: String,
) {
    companion object
}
