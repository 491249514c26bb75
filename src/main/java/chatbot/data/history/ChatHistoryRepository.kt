package chatbot.data.history

import app.chat.ChatHistory
import app.chat.ChatHistoryWithLastMessage
import java.util.UUID
import kotlinx.coroutines.flow.Flow

/**
 * The chat histories: created, read, deleted at once, or deleted after a delay that can be undone.
 */
interface ChatHistoryRepository {

    suspend fun createNewChatHistory(): Long

    suspend fun getChatHistory(chatHistoryId: Long): ChatHistory?

    suspend fun getAllChatHistoryWithLastMessage(): List<ChatHistoryWithLastMessage>

    suspend fun deleteChatHistory(chatHistoryId: Long)

    suspend fun clearAllChatHistory()

    fun getAllChatHistories(): Flow<List<ChatHistoryWithLastMessage>>

    suspend fun deleteChatHistoryWithDelay(chatHistoryId: Long): UUID

    suspend fun undoDeleteChatHistory(chatHistoryId: Long, chatHistoryUuid: UUID)
}
