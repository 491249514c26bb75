/*
 * Holds a chat's ids and deleted flag, plus its latest message, which may be null.
 */
package app.chat

data class ChatHistoryWithLastMessage(
    val id: Long,
    val localId: String,
    val lastMessage: ChatMessage?,
    val isDeleted: Boolean
)
