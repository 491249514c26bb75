/*
 * Reads every message of one chat history, ordered by id, and maps each row into a ChatMessageDb.
 * It is a function over a connection: it prepares one statement, builds the list and closes the
 * statement before returning.
 */
package app.coin.database

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import entity.ChatMessageDb
import coin.identifier.core.database.model.ChatMessageTypeDb

internal class ChatMessageQuery(private val chatId: Long) : Function1<Any?, Any?> {
    override operator fun invoke(p1: Any?): Any? {
        // The argument is cast to SQLiteConnection, so passing anything else throws
        // ClassCastException before any query runs.
        val _stmt: SQLiteStatement = (p1 as SQLiteConnection).prepare("SELECT * FROM ChatMessageDb WHERE chatHistoryId = ? ORDER BY id")
        try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, chatId)
            // Column positions are looked up by name once, before the row loop, and reused for
            // every row; a missing column throws here.
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
            val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
            val _columnIndexOfPrompt: Int = getColumnIndexOrThrow(_stmt, "prompt")
            val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
            val _columnIndexOfCompleted: Int = getColumnIndexOrThrow(_stmt, "completed")
            val _columnIndexOfTimeStamp: Int = getColumnIndexOrThrow(_stmt, "timeStamp")
            val _columnIndexOfChatHistoryId: Int = getColumnIndexOrThrow(_stmt, "chatHistoryId")
            val _result: MutableList<ChatMessageDb> = mutableListOf<ChatMessageDb>()
            // With no matching rows the loop never runs and an empty list is returned.
            while (_stmt.step()) {
                val _item: ChatMessageDb
                val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
                val _tmpLocalId: String = _stmt.getText(_columnIndexOfLocalId)
                val _tmpText: String = _stmt.getText(_columnIndexOfText)
                val _tmpPrompt: String?
                if (_stmt.isNull(_columnIndexOfPrompt)) {
                    _tmpPrompt = null
                } else {
                    _tmpPrompt = _stmt.getText(_columnIndexOfPrompt)
                }
                val _tmpType: ChatMessageTypeDb
                val _tmp: String = _stmt.getText(_columnIndexOfType)
                // The stored text is matched against each entry's value; text that matches no
                // entry makes requireNotNull throw IllegalArgumentException, which fails the whole
                // read.
                _tmpType = requireNotNull(ChatMessageTypeDb.entries.firstOrNull { it.value == _tmp })
                val _tmpCompleted: Boolean
                val _tmp_1: Int = _stmt.getLong(_columnIndexOfCompleted).toInt()
                // The flag is stored as an integer: 0 becomes false, and any other value such as 1
                // becomes true.
                _tmpCompleted = _tmp_1 != 0
                val _tmpTimeStamp: Long = _stmt.getLong(_columnIndexOfTimeStamp)
                val _tmpChatHistoryId: Long = _stmt.getLong(_columnIndexOfChatHistoryId)
                _item = ChatMessageDb(_tmpId,_tmpLocalId,_tmpText,_tmpPrompt,_tmpType,_tmpCompleted,_tmpTimeStamp,_tmpChatHistoryId)
                _result.add(_item)
            }
            return _result
        } finally {
            // Closing in finally releases the statement even when a lookup or a mapping step
            // throws.
            _stmt.close()
        }
    }
}
