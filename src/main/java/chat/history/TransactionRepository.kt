/*
 * Declares the device-side chat history store: a flow of histories with their last messages, a
 * one-shot read of that list, creation, a lookup by id that may find nothing, a deleted-flag
 * update, single removal and clearing all.
 */
package chat.history

import app.chat.ChatHistory
import app.chat.ChatHistoryWithLastMessage
import kotlinx.coroutines.flow.Flow

/**
 * The chat histories kept on the device (ChatHistoryLocalDataSourceImpl over the database).
 */
interface TransactionRepository {

    fun getAllChatHistoryWithLastMessageFlow(): Flow<List<ChatHistoryWithLastMessage>>

    suspend fun clearAllChatHistory()

    suspend fun createChatHistory(): ChatHistory

    suspend fun getChatHistory(chatHistoryId: Long): ChatHistory?

    suspend fun updateChatHistory(chatHistoryId: Long, deleted: Boolean)

    suspend fun getAllChatHistory(): List<ChatHistoryWithLastMessage>

    suspend fun deleteChatHistory(chatId: Long)
}
