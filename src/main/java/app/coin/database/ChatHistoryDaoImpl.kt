package app.coin.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import entity.ChatHistoryDb
import entity.ChatHistoryWithLastMessageDbView
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO over the ChatHistoryDb table and the ChatHistoryWithLastMessageDbView view. Writes run
 * in a write transaction. Plain reads run read-only with no transaction.
 */
public class ChatHistoryDaoImpl(
  private val __db: RoomDatabase,
) : TrackDao() {
  private val __insertAdapterOfChatHistory: EntityInsertAdapter<ChatHistoryDb> =
      object : EntityInsertAdapter<ChatHistoryDb>() {
    // nullif(?, 0) stores a chatId of 0 as NULL, so a new row gets its key from SQLite instead of
    // 0. A key clash aborts the statement and throws.
    protected override fun createQuery(): String =
        "INSERT OR ABORT INTO `ChatHistoryDb` (`chatId`,`chatLocalId`,`deleted`) VALUES (nullif(?, 0),?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: ChatHistoryDb) {
      statement.bindLong(1, entity.chatId)
      statement.bindText(2, entity.chatLocalId)
      // SQLite has no boolean type, so the flag is stored as 1 or 0. Readers treat any non-zero
      // value as true.
      val _tmp: Int = if (entity.deleted) 1 else 0
      statement.bindLong(3, _tmp.toLong())
    }
  }

  override suspend fun saveTrack(chatHistory: ChatHistoryDb): Long {
    return performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfChatHistory.insertAndReturnId(_connection, chatHistory)
    }
  }

  /**
   * Removes the chat's row (its messages go with it, ON DELETE CASCADE); setTrackPlayed is the soft
   * delete. An unknown chatId changes nothing and raises no error.
   */
  override suspend fun deleteTrack(id: Long) {
    return performSuspending(__db, false, true, ChatHistoryDeleter(id))
  }

  /**
   * Removes every row, including rows not yet marked deleted.
   */
  override suspend fun clearTracks() {
    return performSuspending(__db, false, true) { _connection ->
      _connection.execute("DELETE FROM ChatHistoryDb")
    }
  }

  /**
   * Returns a cold Flow of the chats not deleted, each with its last message (null for a chat
   * with no message yet). The query runs again each time a table of the view is invalidated.
   * Rows come oldest message first.
   */
  override fun observeTracks(): Flow<List<ChatHistoryWithLastMessageDbView>> {
    val _sql: String = "SELECT * FROM ChatHistoryWithLastMessageDbView WHERE deleted = 0 ORDER BY timeStamp"
    return createFlow(__db, false, arrayOf("ChatHistoryWithLastMessageDbView")) { _connection ->
      _connection.queryList(_sql) { it.readChatHistoryWithLastMessage() }
    }
  }

  /**
   * Does not filter on deleted, so a soft-deleted chat is still returned. Returns null when no row
   * matches.
   */
  override suspend fun getTrackById(id: Long): ChatHistoryDb? {
    return performSuspending(__db, true, false, ChatHistoryLookup(id))
  }

  /**
   * Returns every chat with its last message, soft-deleted ones included.
   */
  override suspend fun insertTrack(): List<ChatHistoryWithLastMessageDbView> {
    return performSuspending(__db, true, false) { _connection ->
      _connection.queryList("SELECT * FROM ChatHistoryWithLastMessageDbView") { it.readChatHistoryWithLastMessage() }
    }
  }

  /**
   * Can set deleted back to 0, which undoes deleteTrack. The flag binds to placeholder 1 and
   * chatId to placeholder 2, matching the order in the SQL.
   */
  override suspend fun setTrackPlayed(id: Long, flag: Boolean) {
    return performSuspending(__db, false, true, ChatDeletedUpdate(id, flag))
  }

  private fun SQLiteStatement.readChatHistory() = ChatHistoryDb(long("chatId"), text("chatLocalId"), flag("deleted"))

  /** A row of the view; a chat without messages has NULL message columns and no last message. */
  private fun SQLiteStatement.readChatHistoryWithLastMessage() =
      ChatHistoryWithLastMessageDbView(readChatHistory(), longOrNull("id")?.let { readChatMessage() })
}
