/*
 * One chat message with text, an optional prompt and a type. Defaults: id 0, completed true, and a
 * timestamp taken when the object is built.
 */
package app.chat

import coin.identifier.features.chatbot.data.model.ChatMessageType
import java.util.Calendar

data class ChatMessage(
    val id: Long = 0,
    val localId: String,
    val text: String,
    val prompt: String?,
    val type: ChatMessageType,
    val isCompleted: Boolean = true,
    val timeStamp: Calendar = Calendar.getInstance(),
    val chatHistoryId: Long
)
