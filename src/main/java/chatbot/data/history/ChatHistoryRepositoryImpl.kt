/*
 * Chat-history repository that runs each local-store call on the IO dispatcher and pairs soft
 * deletion with scheduled work. A delayed delete flags the history as deleted, then schedules its
 * removal and hands back the work id. An undo needs that same id to cancel the work before the
 * flag is cleared.
 */
package chatbot.data.history

import app.chat.ChatHistoryWithLastMessage
import app.chatbot.work.ChatHistoryScheduler
import chat.history.TransactionRepository
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

internal class ChatHistoryRepositoryImpl(
    private val localDataSource: TransactionRepository,
    private val workDataSource: ChatHistoryScheduler
) : ChatHistoryRepository {

    override suspend fun createNewChatHistory(): Long = withContext(Dispatchers.IO) {
        localDataSource.createChatHistory().id
    }

    override suspend fun getChatHistory(chatHistoryId: Long): app.chat.ChatHistory? = withContext(Dispatchers.IO) {
        localDataSource.getChatHistory(chatHistoryId)
    }

    override suspend fun getAllChatHistoryWithLastMessage(): List<ChatHistoryWithLastMessage> = withContext(Dispatchers.IO) {
        localDataSource.getAllChatHistory()
    }

    override suspend fun deleteChatHistory(chatHistoryId: Long) = withContext(Dispatchers.IO) {
        localDataSource.deleteChatHistory(chatHistoryId)
    }

    override suspend fun clearAllChatHistory() {
        withContext(Dispatchers.IO) {
            localDataSource.clearAllChatHistory()
        }
    }

    override fun getAllChatHistories(): Flow<List<ChatHistoryWithLastMessage>> {
        // flowOn moves only the upstream query onto IO, so collectors still receive lists in their
        // own context.
        return localDataSource.getAllChatHistoryWithLastMessageFlow().flowOn(Dispatchers.IO)
    }

    // Marks the history as deleted and schedules its final removal; returns the scheduled work id.
    override suspend fun deleteChatHistoryWithDelay(chatHistoryId: Long): UUID = withContext(Dispatchers.IO) {
        localDataSource.updateChatHistory(chatHistoryId = chatHistoryId, deleted = true)
        workDataSource.scheduleDeleteChatHistory(chatHistoryId)
    }

    override suspend fun undoDeleteChatHistory(
        chatHistoryId: Long,
        chatHistoryUuid: UUID
    ) = withContext(Dispatchers.IO) {
        // Cancelling before clearing the flag keeps the history from showing as restored while its
        // scheduled removal is still pending.
        workDataSource.cancelWork(chatHistoryUuid)
        localDataSource.updateChatHistory(chatHistoryId = chatHistoryId, deleted = false)
    }
}
