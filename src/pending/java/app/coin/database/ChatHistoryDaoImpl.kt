package app.coin.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.database.entity.ChatHistory
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO over the ChatHistoryDb table and the ChatHistoryWithLastMessageDbView view. Writes run
 * in a write transaction. Plain reads run read-only with no transaction.
 */
public class ChatHistoryDaoImpl(
  private val __db: RoomDatabase,
) : CoinCollectionsRepositoryImpl() {
  private val __insertAdapterOfChatHistory: EntityInsertAdapter<ChatHistory> =
      object : EntityInsertAdapter<ChatHistory>() {
    // nullif(?, 0) stores a chatId of 0 as NULL, so a new row gets its key from SQLite instead of
    // 0. A key clash aborts the statement and throws.
    protected override fun createQuery(): String =
        "INSERT OR ABORT INTO `ChatHistoryDb` (`chatId`,`chatLocalId`,`deleted`) VALUES (nullif(?, 0),?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: ChatHistory) {
      statement.bindLong(1, entity.chatId)
      statement.bindText(2, entity.chatLocalId)
      // SQLite has no boolean type, so the flag is stored as 1 or 0. Readers treat any non-zero
      // value as true.
      val _tmp: Int = if (entity.deleted) 1 else 0
      statement.bindLong(3, _tmp.toLong())
    }
  }

  override suspend fun insertTrack(chatHistory: ChatHistory): Long {
    // Returns the rowid of the inserted row.
    return performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfChatHistory.insertAndReturnId(_connection, chatHistory)
    }
  }

  /**
   * Soft delete: the row stays but sets deleted to 1, which hides it from observeTracks. An
   * unknown chatId changes nothing and raises no error.
   */
  override suspend fun updateTrack(chatId: Long) {
    val _sql: String = "UPDATE ChatHistoryDb SET deleted = 1 WHERE chatId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, chatId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row, including rows not yet marked deleted.
   */
  override suspend fun deleteTrack() {
    val _sql: String = "DELETE FROM ChatHistoryDb"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns a cold Flow. The query runs again each time the view's table is invalidated. Rows come
   * oldest first, because lastMessageTimeStamp sorts ascending.
   */
  override fun observeTracks(): Flow<List<ChatHistoryWithLastMessageDbView>> {
    val _sql: String = "SELECT * FROM ChatHistoryWithLastMessageDbView WHERE deleted = 0 ORDER BY lastMessageTimeStamp"
    return createFlow(__db, false, arrayOf("ChatHistoryWithLastMessageDbView")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once, before the loop. A missing column throws
        // before any row is read.
        val _columnIndexOfChatId: Int = getColumnIndexOrThrow(_stmt, "chatId")
        val _columnIndexOfChatLocalId: Int = getColumnIndexOrThrow(_stmt, "chatLocalId")
        val _columnIndexOfFirstMessage: Int = getColumnIndexOrThrow(_stmt, "firstMessage")
        val _columnIndexOfLastMessage: Int = getColumnIndexOrThrow(_stmt, "lastMessage")
        val _columnIndexOfLastMessageCompleted: Int = getColumnIndexOrThrow(_stmt, "lastMessageCompleted")
        val _columnIndexOfLastMessageTimeStamp: Int = getColumnIndexOrThrow(_stmt, "lastMessageTimeStamp")
        val _result: MutableList<ChatHistoryWithLastMessageDbView> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChatHistoryWithLastMessageDbView
          val _tmpChatId: Long
          _tmpChatId = _stmt.getLong(_columnIndexOfChatId)
          val _tmpChatLocalId: String
          _tmpChatLocalId = _stmt.getText(_columnIndexOfChatLocalId)
          val _tmpFirstMessage: String
          _tmpFirstMessage = _stmt.getText(_columnIndexOfFirstMessage)
          val _tmpLastMessage: String
          _tmpLastMessage = _stmt.getText(_columnIndexOfLastMessage)
          val _tmpLastMessageCompleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfLastMessageCompleted).toInt()
          _tmpLastMessageCompleted = _tmp != 0
          val _tmpLastMessageTimeStamp: Long
          _tmpLastMessageTimeStamp = _stmt.getLong(_columnIndexOfLastMessageTimeStamp)
          _item = ChatHistoryWithLastMessageDbView(_tmpChatId, _tmpChatLocalId, _tmpFirstMessage,
              _tmpLastMessage, _tmpLastMessageCompleted, _tmpLastMessageTimeStamp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Does not filter on deleted, so a soft-deleted chat is still returned. Returns null when no row
   * matches.
   */
  override suspend fun getTrackById(chatId: Long): ChatHistory? {
    val _sql: String = "SELECT * FROM ChatHistoryDb WHERE chatId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, chatId)
        _argIndex = 1
        val _columnIndexOfChatId: Int = getColumnIndexOrThrow(_stmt, "chatId")
        val _columnIndexOfChatLocalId: Int = getColumnIndexOrThrow(_stmt, "chatLocalId")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _result: ChatHistory?
        if (_stmt.step()) {
          val _tmpChatId: Long
          _tmpChatId = _stmt.getLong(_columnIndexOfChatId)
          val _tmpChatLocalId: String
          _tmpChatLocalId = _stmt.getText(_columnIndexOfChatLocalId)
          val _tmpDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          _result = ChatHistory(_tmpChatId, _tmpChatLocalId, _tmpDeleted)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every row, soft-deleted ones included.
   */
  override suspend fun getTracks(): List<ChatHistory> {
    val _sql: String = "SELECT * FROM ChatHistoryDb"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfChatId: Int = getColumnIndexOrThrow(_stmt, "chatId")
        val _columnIndexOfChatLocalId: Int = getColumnIndexOrThrow(_stmt, "chatLocalId")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _result: MutableList<ChatHistory> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChatHistory
          val _tmpChatId: Long
          _tmpChatId = _stmt.getLong(_columnIndexOfChatId)
          val _tmpChatLocalId: String
          _tmpChatLocalId = _stmt.getText(_columnIndexOfChatLocalId)
          val _tmpDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          _item = ChatHistory(_tmpChatId, _tmpChatLocalId, _tmpDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Can set deleted back to 0, which undoes updateTrack. The flag binds to placeholder 1 and
   * chatId to placeholder 2, matching the order in the SQL.
   */
  override suspend fun setTrackPlayed(chatId: Long, deleted: Boolean) {
    val _sql: String = "UPDATE ChatHistoryDb SET deleted = ? WHERE chatId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Int = if (deleted) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, chatId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }
}
