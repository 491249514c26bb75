package app.chat

/**
 * Carries both a numeric id and a string localId for one chat.
 */
data class ChatHistory(
    val id: Long,
    val localId: String,
    val isDeleted: Boolean
)
