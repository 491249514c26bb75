/*
 * Runs one of several fixed actions chosen by the operation code. It takes one untyped argument
 * whose expected type depends on that code: a SQLiteConnection for codes 0 to 2, and a String
 * otherwise. A wrong argument type fails at the cast with ClassCastException before any SQL runs.
 * The connection branches prepare a statement, step through it and close it in a finally block,
 * returning a message list, a count or Unit.
 */
package app.coin.database

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import entity.ChatMessageDb
import coin.identifier.core.database.model.ChatMessageTypeDb

internal class ChatQueryOperation(private val operation: Int) : Function1<Any?, Any?> {
  public override operator fun invoke(p1: Any?): Any? = when (operation) {
    0 -> {
      // All chat messages
      val _connection = p1 as SQLiteConnection
      val `_sql_0` = "SELECT * FROM ChatMessageDb"
      val `_stmt_0` = _connection!!.prepare(`_sql_0`)
      val `_result_0` = mutableListOf<ChatMessageDb>()
      // With no WHERE or ORDER BY, every message in the table is returned in the order SQLite
      // yields them. An empty table gives an empty list.
      try {
        val `_columnIndexOfId_0` = getColumnIndexOrThrow(`_stmt_0`, "id")
        val `_columnIndexOfLocalId_0` = getColumnIndexOrThrow(`_stmt_0`, "localId")
        val `_columnIndexOfText_0` = getColumnIndexOrThrow(`_stmt_0`, "text")
        val `_columnIndexOfPrompt_0` = getColumnIndexOrThrow(`_stmt_0`, "prompt")
        val `_columnIndexOfType_0` = getColumnIndexOrThrow(`_stmt_0`, "type")
        val `_columnIndexOfCompleted_0` = getColumnIndexOrThrow(`_stmt_0`, "completed")
        val `_columnIndexOfTimeStamp_0` = getColumnIndexOrThrow(`_stmt_0`, "timeStamp")
        val `_columnIndexOfChatHistoryId_0` = getColumnIndexOrThrow(`_stmt_0`,
            "chatHistoryId")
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
          // A stored type text that matches no entry's value throws IllegalArgumentException, and
          // no partial list is returned.
          _tmpType_0 = ChatMessageTypeDb.entries.firstOrNull { it.value == _stmt_0.getText(`_columnIndexOfType_0`) } ?: throw IllegalArgumentException("Required value was null.")
          val _tmpCompleted_0: Boolean
          val _tmp_0: Int
          _tmp_0 = _stmt_0.getLong(`_columnIndexOfCompleted_0`).toInt()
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
      // Count of live collections other than the saved one
      val _connection = p1 as SQLiteConnection
      val `_sql_1` = "SELECT COUNT(*) FROM CoinCollectionDb WHERE deleted = 0 AND localId != ?"
      val `_stmt_1` = _connection!!.prepare(`_sql_1`)
      try {
        var `_argIndex_1` = 1
        // Binds the literal "saved" to the only placeholder, so the collection whose localId is
        // "saved" never counts. For example, three live collections, one of them "saved", give 2.
        `_stmt_1`.bindText(`_argIndex_1`, "saved")
        `_argIndex_1` = 1
        val _result_1: Int
        // COUNT(*) yields one row even when no collection matches, and that row reads 0. The else
        // branch also returns 0.
        if (_stmt_1.step()) {
          val _tmp_1: Int
          // The count column is read by position 0, not by name, and its Long is narrowed to Int.
          _tmp_1 = _stmt_1.getLong(0).toInt()
          _result_1 = _tmp_1
        } else {
          _result_1 = 0
        }
        _result_1
      } finally {
        _stmt_1.close()
      }
    }
    2 -> {
      // Delete all official set coins
      val _connection = p1 as SQLiteConnection
      // Clears the whole TalriFenCoinDb table.
      val `_sql_2` = "DELETE FROM TalriFenCoinDb"
      val `_stmt_2` = _connection!!.prepare(`_sql_2`)
      try {
        // Nothing is bound, so step alone runs the delete. The branch returns Unit however many
        // rows were removed.
        _stmt_2.step()
      } finally {
        _stmt_2.close()
      }
      Unit
    }
    else -> {
      // Only checks the argument
      val key_0 = p1 as String
      Unit
    }
  }
}
