/*
 * Stores one chat message: text, optional prompt, type, completed flag, timestamp and a
 * chatHistoryId reference.
 */
package entity

import coin.identifier.core.database.model.ChatMessageTypeDb

data class ChatMessageDb(
    val id: Long,
    val localId: String,
    val text: String,
    val prompt: String?,
    val type: ChatMessageTypeDb,
    val completed: Boolean,
    val timeStamp: Long,
    val chatHistoryId: Long,
)
