/*
 * Runs one of three fixed SQL statements on a given SQLite connection, all keyed by the same id:
 * listing one chat history's messages, loading one coin collection, or deleting one coin side
 * image. The operation code stored at construction picks the statement. Each branch prepares its
 * own statement, binds id to its single placeholder and closes the statement in a finally block,
 * so a failure while reading still releases it. The result type depends on the code: a list, a
 * nullable row, or Unit.
 */
package app.coin.database

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import entity.ChatMessageDb
import entity.CoinCollectionDb as CoinCollection
import coin.identifier.core.database.model.ChatMessageTypeDb

/**
 * Implements Function1 over a connection; operation and id are fixed once, so an instance always
 * runs the same statement with the same key.
 */
internal class ChatDbOperation(private val operation: Int, val id: Long) :
    Function1<SQLiteConnection, Any?> {
  public override operator fun invoke(_connection: SQLiteConnection): Any? = when (operation) {
    0 -> {
      // Messages of one chat history
      val `_sql_0` = "SELECT * FROM ChatMessageDb WHERE chatHistoryId = ? ORDER BY id"
      val `_stmt_0` = _connection!!.prepare(`_sql_0`)
      val `_result_0` = mutableListOf<ChatMessageDb>()
      try {
        var `_argIndex_0` = 1
        // The id fills the chatHistoryId placeholder. A history with no messages never enters the
        // loop and returns an empty list.
        `_stmt_0`.bindLong(`_argIndex_0`, id)
        `_argIndex_0` = 1
        // Column positions are looked up once, before any row is read. A missing column throws
        // here, and the finally block still closes the statement.
        val `_columnIndexOfId_0` = getColumnIndexOrThrow(`_stmt_0`, "id")
        val `_columnIndexOfLocalId_0` = getColumnIndexOrThrow(`_stmt_0`, "localId")
        val `_columnIndexOfText_0` = getColumnIndexOrThrow(`_stmt_0`, "text")
        val `_columnIndexOfPrompt_0` = getColumnIndexOrThrow(`_stmt_0`, "prompt")
        val `_columnIndexOfType_0` = getColumnIndexOrThrow(`_stmt_0`, "type")
        val `_columnIndexOfCompleted_0` = getColumnIndexOrThrow(`_stmt_0`, "completed")
        val `_columnIndexOfTimeStamp_0` = getColumnIndexOrThrow(`_stmt_0`, "timeStamp")
        val `_columnIndexOfChatHistoryId_0` = getColumnIndexOrThrow(`_stmt_0`,
            "chatHistoryId")
        // Rows come in ascending id order because of the ORDER BY, and each step appends one
        // message in that order.
        while (_stmt_0.step()) {
          val _item_0: ChatMessageDb
          val _tmpId_0: Long
          _tmpId_0 = _stmt_0.getLong(`_columnIndexOfId_0`)
          val _tmpLocalId_0: String
          _tmpLocalId_0 = _stmt_0.getText(`_columnIndexOfLocalId_0`)
          val _tmpText_0: String
          _tmpText_0 = _stmt_0.getText(`_columnIndexOfText_0`)
          val _tmpPrompt_0: String?
          if (_stmt_0.isNull(`_columnIndexOfPrompt_0`)) {
            _tmpPrompt_0 = null
          } else {
            _tmpPrompt_0 = _stmt_0.getText(`_columnIndexOfPrompt_0`)
          }
          val _tmpType_0: ChatMessageTypeDb
          // Picks the first enum entry whose value equals the stored text, reading the column
          // again for each entry tried. Text that matches no entry throws
          // IllegalArgumentException, and no partial list is returned.
          _tmpType_0 = ChatMessageTypeDb.entries.firstOrNull { it.value == _stmt_0.getText(`_columnIndexOfType_0`) } ?: throw IllegalArgumentException("Required value was null.")
          val _tmpCompleted_0: Boolean
          val _tmp_0: Int
          _tmp_0 = _stmt_0.getLong(`_columnIndexOfCompleted_0`).toInt()
          // completed is stored as an integer: 1 reads as true and 0 as false.
          _tmpCompleted_0 = _tmp_0 != 0
          val _tmpTimeStamp_0: Long
          _tmpTimeStamp_0 = _stmt_0.getLong(`_columnIndexOfTimeStamp_0`)
          val _tmpChatHistoryId_0: Long
          _tmpChatHistoryId_0 = _stmt_0.getLong(`_columnIndexOfChatHistoryId_0`)
          _item_0 =
              ChatMessageDb(_tmpId_0,_tmpLocalId_0,_tmpText_0,_tmpPrompt_0,_tmpType_0,_tmpCompleted_0,_tmpTimeStamp_0,_tmpChatHistoryId_0)
          `_result_0`.add(_item_0)
        }
        `_result_0`
      } finally {
        _stmt_0.close()
      }
    }
    1 -> {
      // Coin collection by id
      val `_sql_1` = "SELECT * FROM CoinCollectionDb WHERE id = ?"
      val `_stmt_1` = _connection!!.prepare(`_sql_1`)
      val `_result_1`: CoinCollection?
      try {
        var `_argIndex_1` = 1
        `_stmt_1`.bindLong(`_argIndex_1`, id)
        `_argIndex_1` = 1
        val `_columnIndexOfId_1` = getColumnIndexOrThrow(`_stmt_1`, "id")
        val `_columnIndexOfLocalId_1` = getColumnIndexOrThrow(`_stmt_1`, "localId")
        val `_columnIndexOfTitle_0` = getColumnIndexOrThrow(`_stmt_1`, "title")
        val `_columnIndexOfCreatedAt_0` = getColumnIndexOrThrow(`_stmt_1`, "createdAt")
        val `_columnIndexOfDeleted_0` = getColumnIndexOrThrow(`_stmt_1`, "deleted")
        val `_columnIndexOfSynced_0` = getColumnIndexOrThrow(`_stmt_1`, "synced")
        // step is called once, so only the first row is read. When nothing matches the id, the
        // branch returns null instead of throwing.
        if (_stmt_1.step()) {
          val _tmpId_1: Long
          _tmpId_1 = _stmt_1.getLong(`_columnIndexOfId_1`)
          val _tmpLocalId_1: String
          _tmpLocalId_1 = _stmt_1.getText(`_columnIndexOfLocalId_1`)
          val _tmpTitle_0: String?
          if (_stmt_1.isNull(`_columnIndexOfTitle_0`)) {
            _tmpTitle_0 = null
          } else {
            _tmpTitle_0 = _stmt_1.getText(`_columnIndexOfTitle_0`)
          }
          val _tmpCreatedAt_0: Long?
          if (_stmt_1.isNull(`_columnIndexOfCreatedAt_0`)) {
            _tmpCreatedAt_0 = null
          } else {
            _tmpCreatedAt_0 = _stmt_1.getLong(`_columnIndexOfCreatedAt_0`)
          }
          val _tmpDeleted_0: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt_1.getLong(`_columnIndexOfDeleted_0`).toInt()
          _tmpDeleted_0 = _tmp_1 != 0
          val _tmpSynced_0: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt_1.getLong(`_columnIndexOfSynced_0`).toInt()
          _tmpSynced_0 = _tmp_2 != 0
          _result_1 =
              CoinCollection(_tmpId_1,_tmpLocalId_1,_tmpTitle_0,_tmpCreatedAt_0,_tmpDeleted_0,_tmpSynced_0)
        } else {
          _result_1 = null
        }
        _result_1
      } finally {
        _stmt_1.close()
      }
    }
    else -> {
      // Delete coin side image by id
      val _sql_2 = "DELETE FROM CoinSideImageDb WHERE id = ?"
      // Every operation value other than 0 and 1 reaches this branch, so 2 or 7 both delete the
      // image with the given id.
      val _stmt_2 = _connection!!.prepare(_sql_2)
      try {
        val _argIndex_2 = 1
        _stmt_2.bindLong(_argIndex_2, id)
        // step executes the delete. An id with no row deletes nothing and raises no error, and the
        // branch returns Unit either way.
        _stmt_2.step()
      } finally {
        _stmt_2.close()
      }
      Unit
    }
  }
}
