package chat.local

import app.chat.ChatMessage
import kotlinx.coroutines.flow.Flow

/**
 * The chat messages kept on the device (ChatLocalDataSourceImpl over the message DAO).
 */
interface ChatLocalDataSource {

    fun observeChats(): Flow<List<ChatMessage>>

    fun observeMessages(chatId: Long): Flow<List<ChatMessage>>

    suspend fun getMessages(chatId: Long): List<ChatMessage>

    /** The newest [limit] messages of the chat, oldest first. */
    suspend fun getRecentMessages(limit: Int, chatId: Long): List<ChatMessage>

    /** The chat's bot intro message, if it has one. */
    suspend fun findById(chatId: Long): ChatMessage?

    /** Returns the id the stored message got. */
    suspend fun addMessage(message: ChatMessage): Long

    suspend fun updateMessage(message: ChatMessage)

    suspend fun removeById(id: Long)
}
