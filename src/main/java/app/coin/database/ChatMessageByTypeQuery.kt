/*
 * Looks up a single ChatMessageDb row by chat history id and type text, and maps it to an entity,
 * or to null when nothing matches. The class is a function from SQLiteConnection, so a caller runs
 * it through performSuspending; ChatMessageDaoImpl.updateDownloadPath does this. The statement is
 * prepared, bound, stepped at most once and closed in the finally block, including when binding or
 * mapping throws.
 */
package app.coin.database

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import entity.ChatMessageDb
import coin.identifier.core.database.model.ChatMessageTypeDb

@Suppress("ktlint")
@SuppressWarnings("unchecked", "this-escape")
internal class ChatMessageByTypeQuery(
    private val chatHistoryId: Long,
    private val type: String,
) : Function1<SQLiteConnection, ChatMessageDb?> {
    /**
     * The first placeholder gets chatHistoryId and the second gets type. Only the first row that
     * step yields is read. If several rows share both values, which one is returned depends on
     * SQLite's row order.
     */
    override operator fun invoke(_connection: SQLiteConnection): ChatMessageDb? {
        val _sql: String = "SELECT * FROM ChatMessageDb WHERE chatHistoryId = ? AND type = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        return try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, chatHistoryId)
            _argIndex = 2
            _stmt.bindText(_argIndex, type)
            // Indices are resolved by column name, not position. getColumnIndexOrThrow throws if
            // the result set lacks a column, for example after the table's columns change.
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _cursorIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
            val _cursorIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
            val _cursorIndexOfPrompt: Int = getColumnIndexOrThrow(_stmt, "prompt")
            val _cursorIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
            val _cursorIndexOfCompleted: Int = getColumnIndexOrThrow(_stmt, "completed")
            val _cursorIndexOfTimeStamp: Int = getColumnIndexOrThrow(_stmt, "timeStamp")
            val _cursorIndexOfChatHistoryId: Int = getColumnIndexOrThrow(_stmt, "chatHistoryId")
            val _result: ChatMessageDb?
            if (_stmt.step()) {
                val _tmpId: Long
                _tmpId = _stmt.getLong(_cursorIndexOfId)
                val _tmpLocalId: String
                _tmpLocalId = _stmt.getText(_cursorIndexOfLocalId)
                val _tmpText: String
                _tmpText = _stmt.getText(_cursorIndexOfText)
                val _tmpPrompt: String?
                if (_stmt.isNull(_cursorIndexOfPrompt)) {
                    _tmpPrompt = null
                } else {
                    _tmpPrompt = _stmt.getText(_cursorIndexOfPrompt)
                }
                val _tmpType: ChatMessageTypeDb
                val _tmp: String
                _tmp = _stmt.getText(_cursorIndexOfType)
                // The stored text must equal the value of some ChatMessageTypeDb entry. An unknown
                // string makes requireNotNull throw IllegalArgumentException, so the query fails
                // instead of returning null.
                _tmpType = requireNotNull(ChatMessageTypeDb.entries.firstOrNull { it.value == _tmp })
                val _tmpCompleted: Boolean
                val _tmp_1: Int
                _tmp_1 = _stmt.getLong(_cursorIndexOfCompleted).toInt()
                // completed is stored as an integer, and any nonzero value reads as true. For
                // example, 1 or 2 give true and 0 gives false.
                _tmpCompleted = _tmp_1 != 0
                val _tmpTimeStamp: Long
                _tmpTimeStamp = _stmt.getLong(_cursorIndexOfTimeStamp)
                val _tmpChatHistoryId: Long
                _tmpChatHistoryId = _stmt.getLong(_cursorIndexOfChatHistoryId)
                _result = ChatMessageDb(_tmpId,_tmpLocalId,_tmpText,_tmpPrompt,_tmpType,_tmpCompleted,_tmpTimeStamp,_tmpChatHistoryId)
            } else {
                // A missing row is not an error here; the caller gets null.
                _result = null
            }
            _result
        } finally {
            _stmt.close()
        }
    }
}
