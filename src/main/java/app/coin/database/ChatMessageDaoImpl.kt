/*
 * Implements DownloadDao's methods over the ChatMessageDb table with Room's connection-based API.
 * Writes go through two adapters built once in init: an insert-or-replace adapter and an update
 * adapter keyed by id. Reads either prepare SQL inline or delegate to ChatMessageByTypeQuery and
 * RecentChatMessagesQuery. One-shot calls run through performSuspending, whose two Boolean
 * arguments mark a block as read-only and as running in a transaction. The observe methods return
 * Flows from createFlow that re-run their query whenever the ChatMessageDb table is invalidated.
 * Every reader maps columns to the eight-argument ChatMessageDb constructor in the same order and
 * with the same conversions.
 */
package app.coin.database

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import entity.ChatMessageDb
import coin.identifier.core.database.model.ChatMessageTypeDb
import kotlinx.coroutines.flow.Flow

/**
 * Despite the method names, every method here reads or writes ChatMessageDb rows as ChatMessageDb.
 */
@Suppress("KotlinRedundantDiagnosticSuppress", "LocalVariableName", "MayBeConstant", "RedundantVisibilityModifier", "RemoveRedundantBackticks", "SpellCheckingInspection", "LocalVariableName", "MayBeConstant", "RedundantVisibilityModifier", "RemoveRedundantBackticks", "SpellCheckingInspection", "LocalVariableName", "MayBeConstant", "RedundantVisibilityModifier", "RemoveRedundantBackticks", "SpellCheckingInspection", "LocalVariableName", "MayBeConstant", "RedundantVisibilityModifier", "RemoveRedundantBackticks", "SpellCheckingInspection")
@SuppressWarnings("this-escape")
public class ChatMessageDaoImpl(
    __db: RoomDatabase,
) : DownloadDao() {
    /**
     * Database that every adapter call, query and flow in this class runs against.
     */
    private val __db: RoomDatabase

    /**
     * Built once in init and reused by saveDownload. It holds both the INSERT text and the binding
     * of an entity's eight columns.
     */
    private val __insertAdapterOfChatMessage: EntityInsertAdapter<ChatMessageDb>

    /**
     * Built once in init and reused by the getDownload overload that takes an entity. It binds the
     * eight columns and then id again for the WHERE clause.
     */
    private val __updateAdapterOfChatMessage: EntityDeleteOrUpdateAdapter<ChatMessageDb>

    init {
        this.__db = __db
        this.__insertAdapterOfChatMessage = object : EntityInsertAdapter<ChatMessageDb>() {
            // With nullif(?, 0), an entity whose id is 0 is inserted with a NULL id; any other id
            // is written as given. OR REPLACE removes an existing row that conflicts with the new
            // one and inserts in its place, so saving the same id twice overwrites instead of
            // failing.
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `ChatMessageDb` (`id`,`localId`,`text`,`prompt`,`type`,`completed`,`timeStamp`,`chatHistoryId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

            // Placeholder numbers follow the column list in the INSERT text, from 1 for id to 8
            // for chatHistoryId. A null prompt is bound as SQL NULL. type is written as its value
            // string, which the readers map back by matching ChatMessageTypeDb values.
            protected override fun bind(statement: SQLiteStatement, entity: ChatMessageDb) {
                statement.bindLong(1, entity.id)
                statement.bindText(2, entity.localId)
                statement.bindText(3, entity.text)
                val _tmpPrompt: String? = entity.prompt
                if (_tmpPrompt == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmpPrompt)
                }
                statement.bindText(5, entity.type.value)
                // true is stored as 1 and false as 0, which matches the readers'
                // nonzero-means-true check.
                val _tmp: Int = if (entity.completed) 1 else 0
                statement.bindLong(6, _tmp.toLong())
                statement.bindLong(7, entity.timeStamp)
                statement.bindLong(8, entity.chatHistoryId)
            }
        }
        this.__updateAdapterOfChatMessage = object : EntityDeleteOrUpdateAdapter<ChatMessageDb>() {
            // OR ABORT makes a constraint violation abort this statement and raise an error. An
            // entity whose id matches no row updates nothing.
            protected override fun createQuery(): String =
                "UPDATE OR ABORT `ChatMessageDb` SET `id` = ?,`localId` = ?,`text` = ?,`prompt` = ?,`type` = ?,`completed` = ?,`timeStamp` = ?,`chatHistoryId` = ? WHERE `id` = ?"

            protected override fun bind(statement: SQLiteStatement, entity: ChatMessageDb) {
                statement.bindLong(1, entity.id)
                statement.bindText(2, entity.localId)
                statement.bindText(3, entity.text)
                val _tmpPrompt: String? = entity.prompt
                if (_tmpPrompt == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmpPrompt)
                }
                statement.bindText(5, entity.type.value)
                val _tmp: Int = if (entity.completed) 1 else 0
                statement.bindLong(6, _tmp.toLong())
                statement.bindLong(7, entity.timeStamp)
                statement.bindLong(8, entity.chatHistoryId)
                // The ninth placeholder is the WHERE key. Because SET also writes id from the same
                // entity, the row keeps its key.
                statement.bindLong(9, entity.id)
            }
        }
    }

    /**
     * Runs as a write inside a transaction. Returns the rowid from insertAndReturnId, which is the
     * newly assigned id when the entity came in with id 0.
     */
    public override suspend fun saveDownload(download: ChatMessageDb): Long = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfChatMessage.insertAndReturnId(_connection, download)
    }

    /**
     * Marks the row with this id as completed by storing 1. If no row has that id, nothing changes
     * and no error is raised. use closes the statement even if step throws.
     */
    public override suspend fun updateDownloadStatus(id: Long): Unit = performSuspending(__db, false, true) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("UPDATE ChatMessageDb SET completed = 1 WHERE id = ?")
        _stmt.use {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, id)
            _stmt.step()
        }
    }

    /**
     * Emits the whole table as a new list each time ChatMessageDb changes. An empty table gives an
     * empty list, not null.
     */
    public override fun observeDownloads(): Flow<List<ChatMessageDb>> {
        val _sql: String = "SELECT * FROM ChatMessageDb"
        return createFlow(__db, false, arrayOf("ChatMessageDb")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            _stmt.use {
                val _cursorIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _cursorIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
                val _cursorIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
                val _cursorIndexOfPrompt: Int = getColumnIndexOrThrow(_stmt, "prompt")
                val _cursorIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _cursorIndexOfCompleted: Int = getColumnIndexOrThrow(_stmt, "completed")
                val _cursorIndexOfTimeStamp: Int = getColumnIndexOrThrow(_stmt, "timeStamp")
                val _cursorIndexOfChatHistoryId: Int = getColumnIndexOrThrow(_stmt, "chatHistoryId")
                val _result: MutableList<ChatMessageDb> = mutableListOf()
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
                    // An unknown stored type throws here, which fails collection of the flow
                    // rather than skipping the row.
                    _tmpType = requireNotNull(ChatMessageTypeDb.entries.firstOrNull { it.value == _tmp })
                    val _tmpCompleted: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_cursorIndexOfCompleted).toInt()
                    _tmpCompleted = _tmp_1 != 0
                    val _tmpTimeStamp: Long
                    _tmpTimeStamp = _stmt.getLong(_cursorIndexOfTimeStamp)
                    val _tmpChatHistoryId: Long
                    _tmpChatHistoryId = _stmt.getLong(_cursorIndexOfChatHistoryId)
                    _item = ChatMessageDb(_tmpId,_tmpLocalId,_tmpText,_tmpPrompt,_tmpType,_tmpCompleted,_tmpTimeStamp,_tmpChatHistoryId)
                    _result.add(_item)
                }
                _result
            }
        }
    }

    /**
     * Read-only and outside a transaction. Exactly one row is expected: a missing id ends in
     * error(), which throws IllegalStateException with the message shown below.
     */
    suspend fun getDownload(id: Long): ChatMessageDb = performSuspending(__db, true, false) { _connection ->
        val _sql: String = "SELECT * FROM ChatMessageDb WHERE id = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        _stmt.use {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, id)
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _cursorIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
            val _cursorIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
            val _cursorIndexOfPrompt: Int = getColumnIndexOrThrow(_stmt, "prompt")
            val _cursorIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
            val _cursorIndexOfCompleted: Int = getColumnIndexOrThrow(_stmt, "completed")
            val _cursorIndexOfTimeStamp: Int = getColumnIndexOrThrow(_stmt, "timeStamp")
            val _cursorIndexOfChatHistoryId: Int = getColumnIndexOrThrow(_stmt, "chatHistoryId")
            val _result: ChatMessageDb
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
                _tmpType = requireNotNull(ChatMessageTypeDb.entries.firstOrNull { it.value == _tmp })
                val _tmpCompleted: Boolean
                val _tmp_1: Int
                _tmp_1 = _stmt.getLong(_cursorIndexOfCompleted).toInt()
                _tmpCompleted = _tmp_1 != 0
                val _tmpTimeStamp: Long
                _tmpTimeStamp = _stmt.getLong(_cursorIndexOfTimeStamp)
                val _tmpChatHistoryId: Long
                _tmpChatHistoryId = _stmt.getLong(_cursorIndexOfChatHistoryId)
                _result = ChatMessageDb(_tmpId,_tmpLocalId,_tmpText,_tmpPrompt,_tmpType,_tmpCompleted,_tmpTimeStamp,_tmpChatHistoryId)
            } else {
                error("Expected SINGLE but no rows in ChatMessageDb")
            }
            _result
        }
    }

    /**
     * Filters on chatHistoryId, not id, and maps only the first row. When a chat holds several
     * messages the flow emits just one of them, and null when the chat has none. It re-runs
     * whenever ChatMessageDb changes.
     */
    public override fun observeDownload(chatId: Long): Flow<ChatMessageDb?> {
        val _sql: String = "SELECT * FROM ChatMessageDb WHERE chatHistoryId = ?"
        return createFlow(__db, false, arrayOf("ChatMessageDb")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            _stmt.use {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, chatId)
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
                    _tmpType = requireNotNull(ChatMessageTypeDb.entries.firstOrNull { it.value == _tmp })
                    val _tmpCompleted: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_cursorIndexOfCompleted).toInt()
                    _tmpCompleted = _tmp_1 != 0
                    val _tmpTimeStamp: Long
                    _tmpTimeStamp = _stmt.getLong(_cursorIndexOfTimeStamp)
                    val _tmpChatHistoryId: Long
                    _tmpChatHistoryId = _stmt.getLong(_cursorIndexOfChatHistoryId)
                    _result = ChatMessageDb(_tmpId,_tmpLocalId,_tmpText,_tmpPrompt,_tmpType,_tmpCompleted,_tmpTimeStamp,_tmpChatHistoryId)
                } else {
                    _result = null
                }
                _result
            }
        }
    }

    /**
     * A read-only lookup that writes nothing. path is passed as the type filter of
     * ChatMessageByTypeQuery, so it returns the message in chat chatId whose stored type text
     * equals path, or null.
     */
    public override suspend fun updateDownloadPath(
        chatId: Long,
        path: String,
    ): ChatMessageDb? = performSuspending(__db, true, false, ChatMessageByTypeQuery(chatId, path))

    /**
     * Updates the row whose id equals download.id with all of the entity's fields, inside a write
     * transaction. The affected-row count from handle is dropped.
     */
    public override suspend fun getDownload(download: ChatMessageDb): Unit = performSuspending(__db, false, true) { _connection ->
        __updateAdapterOfChatMessage.handle(_connection, download)
    }

    /**
     * Returns at most limit messages of chat chatId, highest id first. For example, ids 1 to 5
     * with limit 3 give 5, 4 and 3.
     */
    public override suspend fun updateProgress(limit: Int, chatId: Long): List<ChatMessageDb> = performSuspending(__db, true, false, RecentChatMessagesQuery(limit, chatId)) ?: emptyList()

    /**
     * Delegates to IdStatementAction, constructed with 0 and the timestamp, inside a write
     * transaction. Whatever that call yields is discarded and Unit is returned.
     */
    public override suspend fun deleteDownload(timestamp: Long): Unit = performSuspending(__db, false, true) { _connection ->
        IdStatementAction(0, timestamp).invoke(_connection)
        Unit
    }
}
