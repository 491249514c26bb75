package app.coin.database

import androidx.room.RoomDatabase
import app.collection.IndexedArrayMap
import app.coroutine.blocking.RoomFlow
import app.coroutine.blocking.RoomFlowFactory
import app.database.SqliteConnection
import app.database.SqliteStatement
import app.database.entity.TalriFenCoinDb
import app.database.entity.TalriFenCollectingMarkDb
import app.database.entity.TalriFenContentDb
import app.database.util.ChunkedMapUtil
import app.database.util.DbCalls
import app.database.util.SqlPlaceholders
import app.database.util.StatementColumns
import app.invalidation.CoinRecordWriter
import app.invalidation.EntityInsertionAdapter
import app.query.TableQueryLambda
import app.telemetry.CompositeCallback
import coin.identifier.core.database.model.LangDb

/**
 * Room DAO for official sets. Contents, their coins and their collecting marks each live in their
 * own table.
 */
internal class TalriFenDaoImpl(
        __db: RoomDatabase,
        ) : ContentDao() {
    val __db: RoomDatabase

    val __insertAdapterOfAppdatabaseEntityTalriFenContentDb:
            CoinRecordWriter<TalriFenContentDb>

    val __insertAdapterOfAppdatabaseEntityTalriFenCoinDb:
            CoinRecordWriter<TalriFenCoinDb>

    val __insertAdapterOfAppdatabaseEntityTalriFenCollectingMarkDb:
            EntityInsertionAdapter<TalriFenCollectingMarkDb>
    init {
        this.__db = __db
        // The insert and update adapters bind the same columns in the same order. The update also
        // binds the id again for its WHERE clause.
        this.__insertAdapterOfAppdatabaseEntityTalriFenContentDb =
                CoinRecordWriter(__adapter = ContentInsertAdapter(), __updateAdapter =
                ContentUpdateAdapter())
        this.__insertAdapterOfAppdatabaseEntityTalriFenCoinDb =
                CoinRecordWriter(__adapter = object :
                EntityInsertionAdapter<TalriFenCoinDb>() {
            override fun createQuery(): String =
                    "INSERT INTO `TalriFenCoinDb` (`id`,`contentId`,`serverObjectId`,`lang`,`name`) VALUES (?,?,?,?,?)"

            override fun bind(statement: SqliteStatement,
                              entity: TalriFenCoinDb) {
                // Positions 1–5 follow the column list in the INSERT. Lang is stored through
                // __langToString, so it reads back through __toLangDb.
                statement.bindString(1, entity.rowId)
                statement.bindString(2, entity.contentId)
                statement.bindString(3, entity.serverObjectId)
                val _tmp: String = __langToString(entity.lang)
                statement.bindString(4, _tmp)
                val _tmpName: String? = entity.name
                if (_tmpName == null) {
                    // A null name is stored as SQL NULL, not as an empty string.
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, _tmpName)
                }
            }
        }, __updateAdapter = object : EntityInsertionAdapter<TalriFenCoinDb>() {
            override fun createQuery(): String =
                    "UPDATE `TalriFenCoinDb` SET `id` = ?,`contentId` = ?,`serverObjectId` = ?,`lang` = ?,`name` = ? WHERE `id` = ?"

            override fun bind(statement: SqliteStatement,
                              entity: TalriFenCoinDb) {
                statement.bindString(1, entity.rowId)
                statement.bindString(2, entity.contentId)
                statement.bindString(3, entity.serverObjectId)
                val _tmp: String = __langToString(entity.lang)
                statement.bindString(4, _tmp)
                val _tmpName: String? = entity.name
                if (_tmpName == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, _tmpName)
                }
                // The sixth placeholder is the WHERE id. It gets the same rowId, so the row is
                // matched by its own id.
                statement.bindString(6, entity.rowId)
            }
        })
        this.__insertAdapterOfAppdatabaseEntityTalriFenCollectingMarkDb = CollectingMarkInsertAdapter()
    }

    public override suspend fun insertContent() {
        DbCalls.performSuspending(__db, ChatQueryOperation(2), false, true)
    }

    public override suspend fun insertContentItem() {
        DbCalls.performSuspending(__db, coin.data.sync.GraderResult(2), false, true)
    }

    public override suspend fun deleteContentIds(ids: Set<String>) {
        val _stringBuilder: StringBuilder =
                CompositeCallback.newStringBuilder("DELETE FROM TalriFenContentDb WHERE contentId IN (")
        // One placeholder per id. For example, three ids give "IN (?,?,?)".
        SqlPlaceholders.append(ids.size, _stringBuilder)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        DbCalls.performSuspending(__db, ViewBindingSessionCache(_sql, ids, 1), false, true)
    }

    public override suspend fun deleteContent(): Any? = DbCalls.performSuspending(__db,
            coin.data.sync.AddCoinsToCollectionLambda(3), true, false)

    public override
            fun observeContent(): RoomFlow<*> {
        // Lists every table the read touches, so changes to coins, marks or contents can reach
        // observers.
        val _args: Array<String> = arrayOf("TalriFenCoinDb", "TalriFenCollectingMarkDb",
                "TalriFenContentDb")
        return RoomFlowFactory.createFlow(__db, true, _args, TableQueryLambda(this, 1))
    }

    public override suspend fun updateContentTitle(title: String): Boolean =
            DbCalls.performSuspending(__db, OutlinePaints(3, title, this), true, false)

    public override suspend fun getContentByKey(contentId: String): Any? {
        return DbCalls.performSuspending(__db,
                PhotoDeleteOrTalriFenContentQuery(contentId, 1), true, false)
    }

    public override
            fun observeContentByKey(contentId: String): RoomFlow<*> {
        val _args: Array<String> = arrayOf("TalriFenCoinDb", "TalriFenCollectingMarkDb",
                "TalriFenContentDb")
        return RoomFlowFactory.createFlow(__db, true, _args, ContentByKeyQuery(0, contentId, this))
    }

    public override suspend fun insertContents(entities: ArrayList<TalriFenContentDb>) {
        DbCalls.performSuspending(__db, DaoListAction(this, entities, 1), false, true)
    }

    public override suspend fun saveContentState(entity: TalriFenCollectingMarkDb) {
        DbCalls.performSuspending(__db, PictureTaker(this, entity), false, true)
    }

    public override suspend fun upsertContents(entities: ArrayList<TalriFenContentDb>) {
        DbCalls.performSuspending(__db, CoinsLambda(0, this, entities), false, true)
    }

    /**
     * Adds coin rows to the list of their content id. Map keys must be content ids. Lists for ids
     * without coins stay as they were.
     */
    fun __fetchRelationshipTalriFenCoinDbAscoinIdentifierAppdatabaseEntityTalriFenCoinDb(_connection: SqliteConnection,
            _map: IndexedArrayMap<String, MutableList<TalriFenCoinDb>>) {
        val _keySet: MutableSet<String> = _map.keys
        if (_keySet.isEmpty()) {
            return
        }
        // Large key sets are fetched in chunks
        if (_map.size > 999) {
            ChunkedMapUtil.fetchInChunks(_map, true)
            { _chunk ->
                __fetchRelationshipTalriFenCoinDbAscoinIdentifierAppdatabaseEntityTalriFenCoinDb(_connection,
                        _chunk)
            }
            return
        }
        val _stringBuilder: StringBuilder =
                CompositeCallback.newStringBuilder("SELECT `id`,`contentId`,`serverObjectId`,`lang`,`name` FROM `TalriFenCoinDb` WHERE `contentId` IN (")
        val _inputSize: Int = _keySet.size
        SqlPlaceholders.append(_inputSize, _stringBuilder)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SqliteStatement = _connection.prepare(_sql)
        // Placeholders are numbered from 1 in key set order. Each id is bound once.
        var _argIndex: Int = 1
        for (_item: String in _keySet) {
            _stmt.bindString(_argIndex, _item)
            _argIndex++
        }
        try {
            val _itemKeyIndex: Int = StatementColumns.indexOf(_stmt, "contentId")
            // Without a contentId column, nothing is added and the maps are left untouched.
            if (_itemKeyIndex == -1) {
                return
            }
            while (_stmt.step()) {
                val _tmpKey: String
                _tmpKey = _stmt.getString(_itemKeyIndex)
                val _collectionItem: MutableList<TalriFenCoinDb>? = _map[_tmpKey]
                // Rows whose content id is not a key in the map are skipped.
                if (_collectionItem != null) {
                    val _item_1: TalriFenCoinDb
                    val _tmpRowId: String
                    // Columns are read by position, in the same order as the SELECT list. Keep the
                    // two in sync.
                    _tmpRowId = _stmt.getString(0)
                    val _tmpContentId: String
                    _tmpContentId = _stmt.getString(1)
                    val _tmpServerObjectId: String
                    _tmpServerObjectId = _stmt.getString(2)
                    val _tmpLang: LangDb
                    // An unknown lang string throws here and aborts the whole fetch.
                    _tmpLang = __toLangDb(_stmt.getString(3))
                    val _tmpName: String?
                    if (_stmt.isNull(4)) {
                        _tmpName = null
                    } else {
                        _tmpName = _stmt.getString(4)
                    }
                    _item_1 = TalriFenCoinDb(
                            rowId = _tmpRowId,
                            contentId = _tmpContentId,
                            serverObjectId = _tmpServerObjectId,
                            lang = _tmpLang,
                            name = _tmpName,
                            )
                    _collectionItem.add(_item_1)
                }
            }
        } finally {
            _stmt.close()
        }
    }

    /**
     * Sets each content id's collecting mark, replacing the map value. Ids without a mark row keep
     * their previous value.
     */
    fun __fetchRelationshipTalriFenCollectingMarkDbAscoinIdentifierAppdatabaseEntityTalriFenCollectingMarkDb(_connection: SqliteConnection,
            _map: IndexedArrayMap<String, TalriFenCollectingMarkDb>) {
        val _keySet: MutableSet<String> = _map.keys
        if (_keySet.isEmpty()) {
            return
        }
        // Large key sets are fetched in chunks
        if (_map.size > 999) {
            ChunkedMapUtil.fetchInChunks(_map, false)
            { _chunk ->
                __fetchRelationshipTalriFenCollectingMarkDbAscoinIdentifierAppdatabaseEntityTalriFenCollectingMarkDb(_connection,
                        _chunk)
            }
            return
        }
        val _stringBuilder: StringBuilder =
                CompositeCallback.newStringBuilder("SELECT `contentId`,`completed` FROM `TalriFenCollectingMarkDb` WHERE `contentId` IN (")
        val _inputSize: Int = _keySet.size
        SqlPlaceholders.append(_inputSize, _stringBuilder)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SqliteStatement = _connection.prepare(_sql)
        var _argIndex: Int = 1
        for (_item: String in _keySet) {
            _stmt.bindString(_argIndex, _item)
            _argIndex++
        }
        try {
            val _itemKeyIndex: Int = StatementColumns.indexOf(_stmt, "contentId")
            if (_itemKeyIndex == -1) {
                return
            }
            while (_stmt.step()) {
                val _tmpKey: String
                _tmpKey = _stmt.getString(_itemKeyIndex)
                if (_tmpKey in _map) {
                    val _value: TalriFenCollectingMarkDb
                    val _tmpContentId: String
                    _tmpContentId = _stmt.getString(0)
                    val _tmpCompleted: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(1).toInt()
                    _tmpCompleted = _tmp != 0
                    _value = TalriFenCollectingMarkDb(
                            contentId = _tmpContentId,
                            completed = _tmpCompleted,
                            )
                    // If several rows share a content id, the last one read wins.
                    _map[_tmpKey] = _value
                }
            }
        } finally {
            _stmt.close()
        }
    }

    /**
     * A plain INSERT, so a conflicting contentId fails instead of replacing. Bind indexes 1–10
     * must match the column list.
     */
    class ContentInsertAdapter : EntityInsertionAdapter<TalriFenContentDb>() {
        override fun createQuery(): String =
                "INSERT INTO `TalriFenContentDb` (`contentId`,`lang`,`date`,`bannerBg`,`bannerImage`,`previewImageBg`,`previewImage`,`description`,`side`,`title`) VALUES (?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SqliteStatement, entity: TalriFenContentDb) {
            statement.bindString(1, entity.contentId)
            val _tmp: String = entity.lang.value
            statement.bindString(2, _tmp)
            statement.bindLong(3, entity.date)
            statement.bindString(4, entity.bannerBg)
            statement.bindString(5, entity.bannerImage)
            statement.bindString(6, entity.previewImageBg)
            statement.bindString(7, entity.previewImage)
            statement.bindString(8, entity.description)
            val _tmpSide: String? = entity.side?.value
            if (_tmpSide == null) {
                // Side is optional. A null side is stored as SQL NULL.
                statement.bindNull(9)
            } else {
                statement.bindString(9, _tmpSide)
            }
            statement.bindString(10, entity.title)
        }
    }

    /**
     * Sets every column, including contentId. The eleventh placeholder is the WHERE contentId.
     */
    class ContentUpdateAdapter : EntityInsertionAdapter<TalriFenContentDb>() {
        override fun createQuery(): String =
                "UPDATE `TalriFenContentDb` SET `contentId` = ?,`lang` = ?,`date` = ?,`bannerBg` = ?,`bannerImage` = ?,`previewImageBg` = ?,`previewImage` = ?,`description` = ?,`side` = ?,`title` = ? WHERE `contentId` = ?"

        override fun bind(statement: SqliteStatement, entity: TalriFenContentDb) {
            statement.bindString(1, entity.contentId)
            val _tmp: String = entity.lang.value
            statement.bindString(2, _tmp)
            statement.bindLong(3, entity.date)
            statement.bindString(4, entity.bannerBg)
            statement.bindString(5, entity.bannerImage)
            statement.bindString(6, entity.previewImageBg)
            statement.bindString(7, entity.previewImage)
            statement.bindString(8, entity.description)
            val _tmpSide: String? = entity.side?.value
            if (_tmpSide == null) {
                statement.bindNull(9)
            } else {
                statement.bindString(9, _tmpSide)
            }
            statement.bindString(10, entity.title)
            statement.bindString(11, entity.contentId)
        }
    }

    class CollectingMarkInsertAdapter :
            EntityInsertionAdapter<TalriFenCollectingMarkDb>() {
        /**
         * OR REPLACE swaps out a conflicting row instead of failing, so saving a state twice keeps
         * only the newest.
         */
        override fun createQuery(): String =
                "INSERT OR REPLACE INTO `TalriFenCollectingMarkDb` (`contentId`,`completed`) VALUES (?,?)"

        override fun bind(statement: SqliteStatement,
                          entity: TalriFenCollectingMarkDb) {
            statement.bindString(1, entity.contentId)
            // Completed is stored as 1 or 0. When read back, any nonzero value is true.
            val _tmp: Int = if (entity.completed) 1 else 0
            statement.bindLong(2, _tmp.toLong())
        }
    }

    /**
     * These strings must match __toLangDb exactly. For example, LangDb.ZH_CN is stored as "ZH_CN".
     * Renaming one breaks reading rows that are already stored.
     */
    fun __langToString(_value: LangDb): String {
        val _result: String = when (_value) {
            LangDb.EN -> {
                "EN"
            }
            LangDb.DE -> {
                "DE"
            }
            LangDb.ES -> {
                "ES"
            }
            LangDb.PT -> {
                "PT"
            }
            LangDb.IT -> {
                "IT"
            }
            LangDb.FR -> {
                "FR"
            }
            LangDb.ZH_CN -> {
                "ZH_CN"
            }
            LangDb.ZH_TW -> {
                "ZH_TW"
            }
        }
        return _result
    }

    companion object {
        @JvmStatic
        fun __toLangDb(`value`: String): LangDb {
            val _result: LangDb = when (`value`) {
                "EN" -> {
                    LangDb.EN
                }
                "DE" -> {
                    LangDb.DE
                }
                "ES" -> {
                    LangDb.ES
                }
                "PT" -> {
                    LangDb.PT
                }
                "IT" -> {
                    LangDb.IT
                }
                "FR" -> {
                    LangDb.FR
                }
                "ZH_CN" -> {
                    LangDb.ZH_CN
                }
                "ZH_TW" -> {
                    LangDb.ZH_TW
                }
                else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: "
                        + `value`)
            }
            return _result
        }
    }
}
