/*
 * Returns the newest messages of one chat, at most limit of them, as ChatMessageDb entities
 * ordered by id from high to low. ChatMessageDaoImpl.updateProgress runs it through
 * performSuspending. Each row is mapped with the same conversions the DAO's inline readers use.
 * The statement is closed in finally, including when a row fails to map.
 */
package app.coin.database

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import entity.ChatMessageDb
import coin.identifier.core.database.model.ChatMessageTypeDb

@Suppress("ktlint")
@SuppressWarnings("unchecked", "this-escape")
internal class RecentChatMessagesQuery(
    private val limit: Int,
    private val chatHistoryId: Long,
) : Function1<SQLiteConnection, ArrayList<ChatMessageDb>> {
    override operator fun invoke(_connection: SQLiteConnection): ArrayList<ChatMessageDb> {
        // For example, a chat holding ids 7, 9 and 12 with limit 2 yields 12 then 9. Limit 0
        // yields no rows, and in SQLite a negative LIMIT means no limit.
        val _sql: String = "SELECT * FROM ChatMessageDb WHERE chatHistoryId = ? ORDER BY id DESC LIMIT ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        return try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, chatHistoryId)
            _argIndex = 2
            // LIMIT is bound as a Long, widened from the Int argument without loss.
            _stmt.bindLong(_argIndex, limit.toLong())
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _cursorIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
            val _cursorIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
            val _cursorIndexOfPrompt: Int = getColumnIndexOrThrow(_stmt, "prompt")
            val _cursorIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
            val _cursorIndexOfCompleted: Int = getColumnIndexOrThrow(_stmt, "completed")
            val _cursorIndexOfTimeStamp: Int = getColumnIndexOrThrow(_stmt, "timeStamp")
            val _cursorIndexOfChatHistoryId: Int = getColumnIndexOrThrow(_stmt, "chatHistoryId")
            val _result: ArrayList<ChatMessageDb> = arrayListOf()
            while (_stmt.step()) {
                val _item: ChatMessageDb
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
                // A type string that matches no ChatMessageTypeDb value throws
                // IllegalArgumentException and ends the whole query.
                _tmpType = requireNotNull(ChatMessageTypeDb.entries.firstOrNull { it.value == _tmp })
                val _tmpCompleted: Boolean
                val _tmp_1: Int
                _tmp_1 = _stmt.getLong(_cursorIndexOfCompleted).toInt()
                // Any nonzero stored integer counts as completed.
                _tmpCompleted = _tmp_1 != 0
                val _tmpTimeStamp: Long
                _tmpTimeStamp = _stmt.getLong(_cursorIndexOfTimeStamp)
                val _tmpChatHistoryId: Long
                _tmpChatHistoryId = _stmt.getLong(_cursorIndexOfChatHistoryId)
                _item = ChatMessageDb(_tmpId,_tmpLocalId,_tmpText,_tmpPrompt,_tmpType,_tmpCompleted,_tmpTimeStamp,_tmpChatHistoryId)
                _result.add(_item)
            }
            // A chat with no messages returns an empty list, never null.
            _result
        } finally {
            _stmt.close()
        }
    }
}
