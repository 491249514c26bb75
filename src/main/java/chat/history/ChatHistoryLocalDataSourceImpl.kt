/*
 * Keeps chat histories in the local database through the DAO returned by trackDao and turns its
 * rows into app chat models. Reads come either as a Flow that re-maps every emitted list or as a
 * one-shot list, both through ChatMessageMapper. Writes (create, update, delete, clear) go
 * straight to the DAO. Creation inserts a row first and builds the returned model from the id the
 * DAO hands back.
 */
package chat.history

import entity.ChatHistoryDb as ChatHistoryEntity
import app.chat.ChatHistory
import app.chat.ChatHistoryWithLastMessage as ChatHistoryItem
import coin.identifier.core.database.CoinDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.util.UUID

class ChatHistoryLocalDataSourceImpl(
    database: CoinDatabase,
) : TransactionRepository {

    private val chatHistoryDao = database.trackDao()

    override fun getAllChatHistoryWithLastMessageFlow(): Flow<List<ChatHistoryItem>> {
        return chatHistoryDao.observeTracks().map { list ->
            list.map(ChatMessageMapper::toChatHistoryItem)
        }
    }

    override suspend fun clearAllChatHistory() {
        chatHistoryDao.clearTracks()
    }

    override suspend fun createChatHistory(): ChatHistory {
        // A random UUID gives the chat a local identifier that exists before the database assigns
        // its numeric id.
        val localChatId = UUID.randomUUID().toString()
        val chatHistory = ChatHistoryEntity(chatId = 0L, chatLocalId = localChatId, deleted = false)
        // The row is saved with chatId 0, and the returned model carries the id from saveTrack in
        // place of that 0.
        val id = chatHistoryDao.saveTrack(chatHistory)

        val chatHistoryEntity = ChatHistoryEntity(
            chatId = id,
            chatLocalId = localChatId,
            deleted = chatHistory.deleted,
        )

        return ChatHistory(
            chatHistoryEntity.chatLocalId,
            chatHistoryEntity.chatId,
            chatHistoryEntity.deleted,
        )
    }

    override suspend fun getChatHistory(chatHistoryId: Long): ChatHistory? {
        // Yields null when getTrackById finds no row for the id.
        return chatHistoryDao.getTrackById(chatHistoryId)?.let { entity ->
            ChatHistory(entity.chatLocalId, entity.chatId, entity.deleted)
        }
    }

    override suspend fun updateChatHistory(chatHistoryId: Long, deleted: Boolean) {
        chatHistoryDao.setTrackPlayed(chatHistoryId, deleted)
    }

    override suspend fun getAllChatHistory(): List<ChatHistoryItem> {
        return chatHistoryDao.insertTrack().map(ChatMessageMapper::toChatHistoryItem)
    }

    override suspend fun deleteChatHistory(chatId: Long) {
        chatHistoryDao.deleteTrack(chatId)
    }
}
