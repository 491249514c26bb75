/*
 * Identifies a chat by a string local id and a numeric id, with a deleted flag.
 */
package app.chat

data class ChatHistory(
    val localId: String,
    val id: Long,
    val isDeleted: Boolean
)
