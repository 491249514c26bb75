/*
 * Holds a suggestion as an id, text and prompt, serialized by kotlinx under the explicit serial
 * name below rather than this package path.
 */
package chatbot.suggestion.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("coin.identifier.features.chatbot.data.datasource.local.suggestion.model.UserMessagePromptJson")
data class UserMessagePromptJson(
    val id: Int,
    val text: String,
    val prompt: String,
)
