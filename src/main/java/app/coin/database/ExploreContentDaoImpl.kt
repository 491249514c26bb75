/*
 * Room DAO for explore content and per-item read marks, stored in ExploreContentDb and
 * ExploreContentReadMarkDb. Two upsert adapters built in init write items and marks; each tries an
 * INSERT and falls back to the matching UPDATE when the key already exists. Suspend reads and
 * writes go through performSuspending, and the Flow methods re-run their queries whenever either
 * table changes. The observed queries join content to marks in two passes: they collect content
 * ids into an ArrayMap, fill it through loadReadMarks, then rewind and build one result per
 * content row.
 */
package app.coin.database

import androidx.collection.ArrayMap
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.database.entity.ExploreContentAndReadMarkDb
import app.database.entity.ExploreContentDb
import app.database.entity.ExploreContentReadMarkDb
import coin.identifier.core.database.model.ExploreContentTypeDb
import coin.identifier.core.database.model.LangDb
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "LocalVariableName", "RemoveRedundantQualifierName")
class ExploreContentDaoImpl(
    private val `__db`: RoomDatabase,
) : ExploreDao() {
    /**
     * Writes ExploreContentDb rows for getExploreByIds, keyed by contentId.
     */
    private val __upsertAdapterOfExploreContentDb: EntityUpsertAdapter<ExploreContentDb>

    /**
     * Writes read marks for saveExploreItem, keyed by contentId.
     */
    private val __upsertAdapterOfExploreContentReadMarkDb: EntityUpsertAdapter<ExploreContentReadMarkDb>
    init {
        // EntityUpsertAdapter runs the insert first. When the insert fails on a unique key
        // conflict, it runs the update for that entity instead, so existing items are overwritten
        // in place.
        this.__upsertAdapterOfExploreContentDb = EntityUpsertAdapter<ExploreContentDb>(object : EntityInsertAdapter<ExploreContentDb>() {
            override fun createQuery(): String = "INSERT INTO `ExploreContentDb` (`contentId`,`ref`,`lang`,`contentType`,`date`,`image`,`title`,`videoId`) VALUES (?,?,?,?,?,?,?,?)"

            override fun bind(statement: SQLiteStatement, entity: ExploreContentDb) {
                statement.bindText(1, entity.contentId)
                statement.bindText(2, entity.ref)
                // lang is stored as its value and contentType as its enum name. The readers parse
                // them back with LangDb.fromValue and ExploreContentTypeDb.valueOf, so changing
                // either form here breaks the reading of stored rows.
                statement.bindText(3, entity.lang.value)
                statement.bindText(4, entity.contentType.name)
                statement.bindLong(5, entity.date)
                val _tmpImage: String? = entity.image
                if (_tmpImage == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, _tmpImage)
                }
                val _tmpTitle: String? = entity.title
                if (_tmpTitle == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, _tmpTitle)
                }
                val _tmpVideoId: String? = entity.videoId
                if (_tmpVideoId == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindText(8, _tmpVideoId)
                }
            }
        }, object : EntityDeleteOrUpdateAdapter<ExploreContentDb>() {
            // contentId is bound both as the new value and, at position 9, as the WHERE key, so
            // the updated row keeps the same id.
            override fun createQuery(): String = "UPDATE `ExploreContentDb` SET `contentId` = ?,`ref` = ?,`lang` = ?,`contentType` = ?,`date` = ?,`image` = ?,`title` = ?,`videoId` = ? WHERE `contentId` = ?"

            override fun bind(statement: SQLiteStatement, entity: ExploreContentDb) {
                statement.bindText(1, entity.contentId)
                statement.bindText(2, entity.ref)
                statement.bindText(3, entity.lang.value)
                statement.bindText(4, entity.contentType.name)
                statement.bindLong(5, entity.date)
                val _tmpImage: String? = entity.image
                if (_tmpImage == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, _tmpImage)
                }
                val _tmpTitle: String? = entity.title
                if (_tmpTitle == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, _tmpTitle)
                }
                val _tmpVideoId: String? = entity.videoId
                if (_tmpVideoId == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindText(8, _tmpVideoId)
                }
                statement.bindText(9, entity.contentId)
            }
        })
        this.__upsertAdapterOfExploreContentReadMarkDb = EntityUpsertAdapter<ExploreContentReadMarkDb>(object : EntityInsertAdapter<ExploreContentReadMarkDb>() {
            override fun createQuery(): String = "INSERT INTO `ExploreContentReadMarkDb` (`contentId`,`isRead`) VALUES (?,?)"

            override fun bind(statement: SQLiteStatement, entity: ExploreContentReadMarkDb) {
                statement.bindText(1, entity.contentId)
                // The boolean is stored as 1 for true and 0 for false; readers treat any non-zero
                // value as true.
                val _tmp: Int = if (entity.isRead) 1 else 0
                statement.bindLong(2, _tmp.toLong())
            }
        }, object : EntityDeleteOrUpdateAdapter<ExploreContentReadMarkDb>() {
            // The same contentId goes to SET and to WHERE, so only isRead actually changes.
            override fun createQuery(): String = "UPDATE `ExploreContentReadMarkDb` SET `contentId` = ?,`isRead` = ? WHERE `contentId` = ?"

            override fun bind(statement: SQLiteStatement, entity: ExploreContentReadMarkDb) {
                statement.bindText(1, entity.contentId)
                val _tmp: Int = if (entity.isRead) 1 else 0
                statement.bindLong(2, _tmp.toLong())
                statement.bindText(3, entity.contentId)
            }
        })
    }

    /**
     * Deletes the items whose contentId is in contents, inside a write transaction.
     */
    override suspend fun insertExploreItems(
        contents: Set<String>,
    ): Unit = performSuspending(__db, false, true) { _connection ->
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("DELETE FROM ExploreContentDb WHERE contentId IN (")
        val _inputSize: Int = contents.size
        // One placeholder is added per id: for three ids the SQL ends in IN (?,?,?), and the loop
        // below binds them at positions 1 to 3 in the set's iteration order.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            for (_item: String in contents) {
                _stmt.bindText(_argIndex, _item)
                _argIndex++
            }
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * Returns every stored item as a plain ExploreContentDb without read marks, in whatever order
     * SQLite yields; the read is read-only and runs outside a transaction.
     */
    override suspend fun deleteExploreItems(): List<ExploreContentDb> = performSuspending(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM ExploreContentDb")
        try {
            val _columnIndexOfContentId: Int = getColumnIndexOrThrow(_stmt, "contentId")
            val _columnIndexOfRef: Int = getColumnIndexOrThrow(_stmt, "ref")
            val _columnIndexOfLang: Int = getColumnIndexOrThrow(_stmt, "lang")
            val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
            val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
            val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
            val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
            val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "videoId")
            val _result: MutableList<ExploreContentDb> = mutableListOf<ExploreContentDb>()
            while (_stmt.step()) {
                val _tmpContentId: String = _stmt.getText(_columnIndexOfContentId)
                val _tmpRef: String = _stmt.getText(_columnIndexOfRef)
                val _tmpLang: LangDb = LangDb.fromValue(_stmt.getText(_columnIndexOfLang)) ?: LangDb.EN
                val _tmpContentType: ExploreContentTypeDb = ExploreContentTypeDb.valueOf(_stmt.getText(_columnIndexOfContentType))
                val _tmpDate: Long = _stmt.getLong(_columnIndexOfDate)
                val _tmpImage: String? = if (_stmt.isNull(_columnIndexOfImage)) null else _stmt.getText(_columnIndexOfImage)
                val _tmpTitle: String? = if (_stmt.isNull(_columnIndexOfTitle)) null else _stmt.getText(_columnIndexOfTitle)
                val _tmpVideoId: String? = if (_stmt.isNull(_columnIndexOfVideoId)) null else _stmt.getText(_columnIndexOfVideoId)
                _result.add(ExploreContentDb(_tmpContentId,_tmpRef,_tmpLang,_tmpContentType,_tmpDate,_tmpImage,_tmpTitle,_tmpVideoId))
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Returns all stored content ids. The query selects one column, so the id is always at index
     * 0.
     */
    override suspend fun insertExploreSection(): List<String> = performSuspending(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("SELECT contentId FROM ExploreContentDb")
        try {
            val _result: MutableList<String> = mutableListOf<String>()
            while (_stmt.step()) {
                _result.add(_stmt.getText(0))
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Looks up one item by its contentId and returns null when no row has it.
     */
    override suspend fun updateExploreItem(contentId: String): ExploreContentDb? = performSuspending(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM ExploreContentDb WHERE contentId = ?")
        try {
            _stmt.bindText(1, contentId)
            val _columnIndexOfContentId: Int = getColumnIndexOrThrow(_stmt, "contentId")
            val _columnIndexOfRef: Int = getColumnIndexOrThrow(_stmt, "ref")
            val _columnIndexOfLang: Int = getColumnIndexOrThrow(_stmt, "lang")
            val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
            val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
            val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
            val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
            val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "videoId")
            val _result: ExploreContentDb?
            if (_stmt.step()) {
                val _tmpContentId: String = _stmt.getText(_columnIndexOfContentId)
                val _tmpRef: String = _stmt.getText(_columnIndexOfRef)
                val _tmpLang: LangDb = LangDb.fromValue(_stmt.getText(_columnIndexOfLang)) ?: LangDb.EN
                val _tmpContentType: ExploreContentTypeDb = ExploreContentTypeDb.valueOf(_stmt.getText(_columnIndexOfContentType))
                val _tmpDate: Long = _stmt.getLong(_columnIndexOfDate)
                val _tmpImage: String? = if (_stmt.isNull(_columnIndexOfImage)) null else _stmt.getText(_columnIndexOfImage)
                val _tmpTitle: String? = if (_stmt.isNull(_columnIndexOfTitle)) null else _stmt.getText(_columnIndexOfTitle)
                val _tmpVideoId: String? = if (_stmt.isNull(_columnIndexOfVideoId)) null else _stmt.getText(_columnIndexOfVideoId)
                _result = ExploreContentDb(_tmpContentId,_tmpRef,_tmpLang,_tmpContentType,_tmpDate,_tmpImage,_tmpTitle,_tmpVideoId)
            } else {
                _result = null
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * The true argument runs the two-pass read in one transaction, so content and marks come from
     * the same snapshot. Both tables are listed, so a change to either one, including a new read
     * mark, emits a fresh list.
     */
    override fun observeExploreItems(): Flow<List<ExploreContentAndReadMarkDb>> = createFlow(__db, true, arrayOf("ExploreContentReadMarkDb","ExploreContentDb")) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM ExploreContentDb")
        try {
            // Fixed positions 0 to 7 assume SELECT * returns the columns in the table's declared
            // order; this read does not look them up by name as the other reads do.
            val _columnIndexOfContentId: Int = 0
            val _columnIndexOfRef: Int = 1
            val _columnIndexOfLang: Int = 2
            val _columnIndexOfContentType: Int = 3
            val _columnIndexOfDate: Int = 4
            val _columnIndexOfImage: Int = 5
            val _columnIndexOfTitle: Int = 6
            val _columnIndexOfVideoId: Int = 7
            // First pass: every content id becomes a key with a null mark, ready for
            // loadReadMarks.
            val _collectionReadMarks: ArrayMap<String, ExploreContentReadMarkDb?> = ArrayMap<String, ExploreContentReadMarkDb?>()
            while (_stmt.step()) {
                val _tmpKey: String
                _tmpKey = _stmt.getText(_columnIndexOfContentId)
                _collectionReadMarks.put(_tmpKey, null)
            }
            // Rewinds to the first row for the second pass and keeps any bindings.
            _stmt.reset()
            loadReadMarks(_connection, _collectionReadMarks)
            val _result: MutableList<ExploreContentAndReadMarkDb> = mutableListOf<ExploreContentAndReadMarkDb>()
            while (_stmt.step()) {
                val _item: ExploreContentAndReadMarkDb
                val _tmpContentId: String
                _tmpContentId = _stmt.getText(_columnIndexOfContentId)
                val _tmpRef: String
                _tmpRef = _stmt.getText(_columnIndexOfRef)
                val _tmpLang: LangDb
                val _tmp: String
                _tmp = _stmt.getText(_columnIndexOfLang)
                _tmpLang = LangDb.fromValue(_tmp) ?: LangDb.EN
                val _tmpContentType: ExploreContentTypeDb
                val _tmp_1: String
                _tmp_1 = _stmt.getText(_columnIndexOfContentType)
                _tmpContentType = ExploreContentTypeDb.valueOf(_tmp_1)
                val _tmpDate: Long
                _tmpDate = _stmt.getLong(_columnIndexOfDate)
                val _tmpImage: String?
                if (_stmt.isNull(_columnIndexOfImage)) {
                    _tmpImage = null
                } else {
                    _tmpImage = _stmt.getText(_columnIndexOfImage)
                }
                val _tmpTitle: String?
                if (_stmt.isNull(_columnIndexOfTitle)) {
                    _tmpTitle = null
                } else {
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                }
                val _tmpVideoId: String?
                if (_stmt.isNull(_columnIndexOfVideoId)) {
                    _tmpVideoId = null
                } else {
                    _tmpVideoId = _stmt.getText(_columnIndexOfVideoId)
                }
                val _tmpContent: ExploreContentDb
                _tmpContent = ExploreContentDb(_tmpContentId,_tmpRef,_tmpLang,_tmpContentType,_tmpDate,_tmpImage,_tmpTitle,_tmpVideoId)
                val _tmpReadMark: ExploreContentReadMarkDb?
                val _tmpKey_1: String
                _tmpKey_1 = _stmt.getText(_columnIndexOfContentId)
                // Null here means no read mark row exists for the item.
                _tmpReadMark = _collectionReadMarks.get(_tmpKey_1)
                _item = ExploreContentAndReadMarkDb(_tmpContent,_tmpReadMark)
                _result.add(_item)
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * The language of the stored content, read from any one row; null when nothing is stored.
     */
    override suspend fun insertExploreFilter(): String? = performSuspending(__db, true, false) { _connection ->
        _connection.queryFirst("SELECT lang FROM ExploreContentDb LIMIT 1") { it.getText(0) }
    }

    /**
     * Returns every stored read mark. Nothing here joins the two tables, so marks whose content
     * item is no longer in ExploreContentDb are included.
     */
    suspend fun getReadMarks(): List<ExploreContentReadMarkDb> = performSuspending(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM ExploreContentReadMarkDb")
        try {
            val _columnIndexOfContentId: Int = getColumnIndexOrThrow(_stmt, "contentId")
            val _columnIndexOfIsRead: Int = getColumnIndexOrThrow(_stmt, "isRead")
            val _result: MutableList<ExploreContentReadMarkDb> = mutableListOf<ExploreContentReadMarkDb>()
            while (_stmt.step()) {
                val _tmpContentId: String = _stmt.getText(_columnIndexOfContentId)
                // 0 reads as false, and anything else as true.
                val _tmpIsRead: Boolean = _stmt.getLong(_columnIndexOfIsRead).toInt() != 0
                _result.add(ExploreContentReadMarkDb(_tmpContentId,_tmpIsRead))
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * The query object receives (this, contentType, limit), which reverses the order of this
     * method's limit and contentType parameters. Both tables are watched, so the flow re-emits
     * when items or marks change.
     */
    override fun observeExploreByType(limit: Int, contentType: ExploreContentTypeDb): Flow<List<ExploreContentAndReadMarkDb>> = createFlow(__db, true, arrayOf("ExploreContentReadMarkDb","ExploreContentDb"), ExploreContentByTypeQuery(this, contentType, limit))

    /**
     * Upserts the whole list inside one write transaction, so an exception on any item rolls back
     * the items already written in this call.
     */
    override suspend fun getExploreByIds(items: ArrayList<ExploreContentDb>): Unit = performSuspending(__db, false, true) { _connection ->
        __upsertAdapterOfExploreContentDb.upsert(_connection, items)
    }

    /**
     * Inserts the mark, or updates isRead when a mark for the same contentId already exists.
     */
    override suspend fun saveExploreItem(readMark: ExploreContentReadMarkDb): Unit = performSuspending(__db, false, true) { _connection ->
        __upsertAdapterOfExploreContentReadMarkDb.upsert(_connection, readMark)
    }

    // Fills the read mark of every content id key in [readMarks]; more than 999 keys are fetched in chunks.
    fun loadReadMarks(connection: SQLiteConnection, readMarks: ArrayMap<String, ExploreContentReadMarkDb?>) {
        // The keys are the content ids the caller gathered, and the found marks are written back
        // into the same map.
        val _keys: Set<String> = readMarks.keys
        // With no keys there is nothing to look up, so no query with an empty IN list is built.
        if (_keys.isEmpty()) {
            return
        }
        // recursiveFetchArrayMap splits the map into batches of at most 999 keys, calls this
        // method on each batch and copies the filled marks back. Each query therefore stays within
        // 999 bound parameters: 2,500 keys take three queries of 999, 999 and 502.
        if (readMarks.size > 999) {
            recursiveFetchArrayMap(readMarks, false) { _tmpMap -> loadReadMarks(connection, _tmpMap) }
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT `contentId`,`isRead` FROM `ExploreContentReadMarkDb` WHERE `contentId` IN (")
        val _inputSize: Int = _keys.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        // Bindings follow the key set's iteration order, one text value per placeholder.
        val _stmt: SQLiteStatement = connection.prepare(_sql)
        var _argIndex: Int = 1
        for (_item: String in _keys) {
            _stmt.bindText(_argIndex, _item)
            _argIndex++
        }
        try {
            // getColumnIndex returns -1 instead of throwing when the column is absent, and in that
            // case every mark stays null.
            val _itemKeyIndex: Int = getColumnIndex(_stmt, "contentId")
            if (_itemKeyIndex == -1) {
                return
            }
            val _cursorIndexOfContentId: Int = 0
            val _cursorIndexOfIsRead: Int = 1
            while (_stmt.step()) {
                val _tmpKey: String
                _tmpKey = _stmt.getText(_itemKeyIndex)
                // Only keys already in the map are filled, so rows for other ids never add
                // entries.
                if (readMarks.containsKey(_tmpKey)) {
                    val _item_1: ExploreContentReadMarkDb
                    val _tmpContentId: String
                    _tmpContentId = _stmt.getText(_cursorIndexOfContentId)
                    val _tmpIsRead: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_cursorIndexOfIsRead).toInt()
                    _tmpIsRead = _tmp != 0
                    _item_1 = ExploreContentReadMarkDb(_tmpContentId,_tmpIsRead)
                    // Replaces the null placeholder with the found mark; ids with no mark row keep
                    // null.
                    readMarks.put(_tmpKey, _item_1)
                }
            }
        } finally {
            _stmt.close()
        }
    }
}
