/*
 * Stores official sets, their coins and each set's collecting mark in three Room tables, and reads
 * them back either once or as Flows that re-run when any of those tables changes. Writes go
 * through performSuspending as write transactions, while single-row reads use a read-only
 * connection without a transaction. Sets and coins are saved with upsert adapters that insert
 * first and fall back to an update on a unique-key conflict. Combined reads load the set rows,
 * seed maps keyed by contentId, fill coins and marks with batched IN queries, and then join the
 * three in memory. Languages are stored as text and decoded with __toLangDb.
 */
package app.coin.database

import androidx.room.RoomDatabase
import androidx.collection.ArrayMap
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.database.entity.TalriFenCoinDb
import app.database.entity.TalriFenCollectingMarkDb
import app.database.entity.TalriFenContentDb
import app.database.entity.TalriFenContentWithCoinsDb
import coin.identifier.core.database.model.LangDb
import coin.identifier.core.database.model.OfficialSetCoinSideDb
import kotlinx.coroutines.flow.Flow

/**
 * Room-style implementation of ContentDao. Construction only keeps the database and builds the
 * three adapters, so no SQL runs until a method is called.
 */
class TalriFenDaoImpl(
        __db: RoomDatabase,
        ) : ContentDao() {
    /**
     * Every query and write in this class runs against this database through performSuspending or
     * createFlow.
     */
    val __db: RoomDatabase

    /**
     * Saves sets with ContentInsertAdapter first, and on a unique-key conflict with
     * ContentUpdateAdapter for the same row keyed by contentId. upsertContents uses it, and
     * CoinsLambda with kind 0 reaches it directly.
     */
    val __insertAdapterOfAppdatabaseEntityTalriFenContentDb:
            EntityUpsertAdapter<TalriFenContentDb>

    /**
     * Saves coins the same way, with the update matching on id. insertContents uses it.
     */
    val __insertAdapterOfAppdatabaseEntityTalriFenCoinDb:
            EntityUpsertAdapter<TalriFenCoinDb>

    /**
     * Writes collecting marks with INSERT OR REPLACE, so a row that clashes on a unique key is
     * replaced instead of raising an error.
     */
    val __insertAdapterOfAppdatabaseEntityTalriFenCollectingMarkDb:
            EntityInsertAdapter<TalriFenCollectingMarkDb>
    init {
        this.__db = __db
        this.__insertAdapterOfAppdatabaseEntityTalriFenContentDb =
                EntityUpsertAdapter(ContentInsertAdapter(), ContentUpdateAdapter())
        this.__insertAdapterOfAppdatabaseEntityTalriFenCoinDb =
                EntityUpsertAdapter(object :
                EntityInsertAdapter<TalriFenCoinDb>() {
            // The column order here fixes bind indexes 1 to 5 below, so adding a column means
            // changing both.
            override fun createQuery(): String =
                    "INSERT INTO `TalriFenCoinDb` (`id`,`contentId`,`serverObjectId`,`lang`,`name`) VALUES (?,?,?,?,?)"

            override fun bind(statement: SQLiteStatement,
                              entity: TalriFenCoinDb) {
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.contentId)
                statement.bindText(3, entity.serverObjectId)
                // The language is stored as the text from __langToString; for example LangDb.ZH_TW
                // becomes "ZH_TW", which __toLangDb turns back into the entry when coins are read.
                val _tmp: String = __langToString(entity.lang)
                statement.bindText(4, _tmp)
                val _tmpName: String? = entity.name
                // name is the only nullable coin column. Null is bound as SQL NULL so that it
                // reads back as null and not as text.
                if (_tmpName == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, _tmpName)
                }
            }
        }, object : EntityDeleteOrUpdateAdapter<TalriFenCoinDb>() {
            // The update also sets id, but it binds the same entity.id into the WHERE clause, so
            // the row key never changes.
            override fun createQuery(): String =
                    "UPDATE `TalriFenCoinDb` SET `id` = ?,`contentId` = ?,`serverObjectId` = ?,`lang` = ?,`name` = ? WHERE `id` = ?"

            override fun bind(statement: SQLiteStatement,
                              entity: TalriFenCoinDb) {
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.contentId)
                statement.bindText(3, entity.serverObjectId)
                val _tmp: String = __langToString(entity.lang)
                statement.bindText(4, _tmp)
                val _tmpName: String? = entity.name
                if (_tmpName == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, _tmpName)
                }
                // Index 6 is the WHERE key, not a column value.
                statement.bindText(6, entity.id)
            }
        })
        this.__insertAdapterOfAppdatabaseEntityTalriFenCollectingMarkDb = CollectingMarkInsertAdapter()
    }

    /**
     * Removes every official-set coin; saveContents writes them anew afterwards.
     */
    public override suspend fun insertContent() {
        // The flags false, true mean a writer connection inside a transaction, and the caller
        // suspends until the delete commits.
        performSuspending(__db, false, true) { _connection -> _connection.execute("DELETE FROM TalriFenCoinDb") }
    }

    /**
     * Removes every collecting mark.
     */
    public override suspend fun insertContentItem() {
        performSuspending(__db, false, true) { _connection -> _connection.execute("DELETE FROM TalriFenCollectingMarkDb") }
    }

    /**
     * Builds one placeholder per id and passes the ids in set iteration order as the arguments;
     * for example {"a","b"} gives "... IN (?,?)".
     */
    public override suspend fun deleteContentIds(ids: Set<String>) {
        val _stringBuilder: StringBuilder =
                StringBuilder("DELETE FROM TalriFenContentDb WHERE contentId IN (")
        appendPlaceholders(_stringBuilder, ids.size)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        performSuspending(__db, false, true) { _connection -> _connection.execute(_sql, *ids.toTypedArray()) }
    }

    /**
     * Removes every official set; their coins and collecting marks go with them by CASCADE.
     */
    public override suspend fun deleteContent() {
        performSuspending(__db, false, true) { _connection -> _connection.execute("DELETE FROM TalriFenContentDb") }
    }

    /**
     * All three tables are listed so the Flow re-queries whenever sets, coins or marks change,
     * because the result combines them. The true flag runs each re-query in one transaction, so
     * the set rows and both relation queries see the same data. Sets come newest date first.
     */
    public override fun observeContent(): Flow<List<TalriFenContentWithCoinsDb>> {
        val _args: Array<String> = arrayOf("TalriFenCoinDb", "TalriFenCollectingMarkDb",
                "TalriFenContentDb")
        return createFlow(__db, true, _args) { _connection ->
            readContentsWithCoins(_connection, "SELECT * FROM TalriFenContentDb ORDER BY date DESC")
        }
    }

    /**
     * The official-set coin with this server object id, or null.
     */
    public override suspend fun updateContentTitle(key: String): TalriFenCoinDb? =
            performSuspending(__db, true, false) { _connection ->
                _connection.queryFirst("SELECT * FROM TalriFenCoinDb WHERE serverObjectId = ?", key) {
                    // Columns are read by name. __toLangDb throws IllegalArgumentException on
                    // language text it does not know, and name may come back null.
                    TalriFenCoinDb(it.text("id"), it.text("contentId"), it.text("serverObjectId"), __toLangDb(it.text("lang")), it.textOrNull("name"))
                }
            }

    /**
     * The flags true, false give a read-only connection without a transaction, and readContent
     * maps the row.
     */
    public override suspend fun getContentByKey(key: String): TalriFenContentDb? =
            performSuspending(__db, true, false) { _connection ->
                _connection.queryFirst("SELECT * FROM TalriFenContentDb WHERE contentId = ?", key) { it.readContent() }
            }

    /**
     * Watches the same three tables as observeContent. firstOrNull keeps the first matching set
     * and makes the Flow emit null when none matches, for example after deleteContentIds removes
     * that set.
     */
    public override fun observeContentByKey(key: String): Flow<TalriFenContentWithCoinsDb?> {
        val _args: Array<String> = arrayOf("TalriFenCoinDb", "TalriFenCollectingMarkDb",
                "TalriFenContentDb")
        return createFlow(__db, true, _args) { _connection ->
            readContentsWithCoins(_connection, "SELECT * FROM TalriFenContentDb WHERE contentId = ?", key).firstOrNull()
        }
    }

    /**
     * Upserts each coin. A coin whose id already exists has all five columns overwritten instead
     * of failing the whole transaction.
     */
    public override suspend fun insertContents(items: List<TalriFenCoinDb>) {
        performSuspending(__db, false, true) { _connection -> __insertAdapterOfAppdatabaseEntityTalriFenCoinDb.upsert(_connection, items) }
    }

    /**
     * Runs SaveChatHistoryAction, built with this DAO and the mark, as the body of a write
     * transaction.
     */
    public override suspend fun saveContentState(collectingMark: TalriFenCollectingMarkDb) {
        performSuspending(__db, false, true, SaveChatHistoryAction(this, collectingMark))
    }

    /**
     * A set whose contentId already exists is updated in place instead of being deleted and
     * inserted again.
     */
    public override suspend fun upsertContents(items: List<TalriFenContentDb>) {
        performSuspending(__db, false, true) { _connection -> __insertAdapterOfAppdatabaseEntityTalriFenContentDb.upsert(_connection, items) }
    }

    /** Reads the sets that [sql] selects, each with its coins and collecting mark. */
    private fun readContentsWithCoins(_connection: SQLiteConnection, sql: String, vararg args: Any?): List<TalriFenContentWithCoinsDb> {
        // Parent rows are loaded first because their contentIds are the keys for both relation
        // queries.
        val contents = _connection.queryList(sql, *args) { it.readContent() }
        val coins = ArrayMap<String, MutableList<TalriFenCoinDb>>()
        val marks = ArrayMap<String, TalriFenCollectingMarkDb?>()
        // Every set is seeded with an empty coin list and a null mark. This way sets without coins
        // or a mark still appear, and the map keys tell the fetchers which ids to query.
        contents.forEach {
            coins[it.contentId] = ArrayList()
            marks[it.contentId] = null
        }
        // Each fetcher runs one IN query per batch of up to 999 keys and fills the seeded entries
        // in place.
        __fetchRelationshipTalriFenCoinDbAscoinIdentifierAppdatabaseEntityTalriFenCoinDb(_connection, coins)
        __fetchRelationshipTalriFenCollectingMarkDbAscoinIdentifierAppdatabaseEntityTalriFenCollectingMarkDb(_connection, marks)
        // Joins the three in memory. With sets A and B and coins only for A, A gets its coins and
        // B gets an empty list, and either set gets null when it has no mark row.
        return contents.map { TalriFenContentWithCoinsDb(it, coins[it.contentId] ?: ArrayList(), marks[it.contentId]) }
    }

    /**
     * Reads columns by name, so it works with SELECT * in any column order. The nullable side text
     * maps to the first OfficialSetCoinSideDb entry whose value equals it, and a non-null text
     * that matches no entry makes first throw NoSuchElementException.
     */
    private fun SQLiteStatement.readContent() = TalriFenContentDb(
            text("contentId"), __toLangDb(text("lang")), long("date"), text("bannerBg"), text("bannerImage"),
            text("previewImageBg"), text("previewImage"), text("description"),
            textOrNull("side")?.let { side -> OfficialSetCoinSideDb.entries.first { it.value == side } }, text("title"),
    )

    /**
     * Appends to each key's list every coin whose contentId matches that key. Keys with no coin
     * keep the empty list they were seeded with, and an empty map returns without querying.
     */
    fun __fetchRelationshipTalriFenCoinDbAscoinIdentifierAppdatabaseEntityTalriFenCoinDb(_connection: SQLiteConnection,
            _map: ArrayMap<String, MutableList<TalriFenCoinDb>>) {
        val _keySet: MutableSet<String> = _map.keys
        if (_keySet.isEmpty()) {
            return
        }
        // Large key sets are fetched in chunks
        if (_map.size > 999) {
            // Above 999 keys the helper splits the map into smaller maps and calls this method on
            // each one, so every IN list stays within 999 bound parameters. true marks the values
            // as lists that are filled in place.
            recursiveFetchArrayMap(_map, true)
            { _chunk ->
                __fetchRelationshipTalriFenCoinDbAscoinIdentifierAppdatabaseEntityTalriFenCoinDb(_connection,
                        _chunk)
            }
            return
        }
        val _stringBuilder: StringBuilder =
                StringBuilder("SELECT `id`,`contentId`,`serverObjectId`,`lang`,`name` FROM `TalriFenCoinDb` WHERE `contentId` IN (")
        val _inputSize: Int = _keySet.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        // Keys are bound 1-based in key-set order, one per placeholder, so the number bound always
        // equals _inputSize.
        var _argIndex: Int = 1
        for (_item: String in _keySet) {
            _stmt.bindText(_argIndex, _item)
            _argIndex++
        }
        try {
            // If the result has no contentId column, the lists stay as seeded. The return is
            // inside try, so the statement is still closed.
            val _itemKeyIndex: Int = getColumnIndex(_stmt, "contentId")
            if (_itemKeyIndex == -1) {
                return
            }
            while (_stmt.step()) {
                val _tmpKey: String
                _tmpKey = _stmt.getText(_itemKeyIndex)
                // Rows for keys outside this map are skipped. Fields are read by position,
                // matching the SELECT order id, contentId, serverObjectId, lang, name.
                val _collectionItem: MutableList<TalriFenCoinDb>? = _map[_tmpKey]
                if (_collectionItem != null) {
                    val _item_1: TalriFenCoinDb
                    val _tmpRowId: String
                    _tmpRowId = _stmt.getText(0)
                    val _tmpContentId: String
                    _tmpContentId = _stmt.getText(1)
                    val _tmpServerObjectId: String
                    _tmpServerObjectId = _stmt.getText(2)
                    val _tmpLang: LangDb
                    _tmpLang = __toLangDb(_stmt.getText(3))
                    val _tmpName: String?
                    if (_stmt.isNull(4)) {
                        _tmpName = null
                    } else {
                        _tmpName = _stmt.getText(4)
                    }
                    _item_1 = TalriFenCoinDb(
                            id = _tmpRowId,
                            contentId = _tmpContentId,
                            serverObjectId = _tmpServerObjectId,
                            lang = _tmpLang,
                            name = _tmpName,
                            )
                    _collectionItem.add(_item_1)
                }
            }
        } finally {
            // Closing in finally frees the prepared statement on normal, early-return and failing
            // paths alike.
            _stmt.close()
        }
    }

    /**
     * Replaces each key's null seed with the mark whose contentId matches, and keys without a mark
     * row stay null. If several rows share a key, the last one stepped wins.
     */
    fun __fetchRelationshipTalriFenCollectingMarkDbAscoinIdentifierAppdatabaseEntityTalriFenCollectingMarkDb(_connection: SQLiteConnection,
            _map: ArrayMap<String, TalriFenCollectingMarkDb?>) {
        val _keySet: MutableSet<String> = _map.keys
        if (_keySet.isEmpty()) {
            return
        }
        // Large key sets are fetched in chunks
        if (_map.size > 999) {
            // false marks the values as single marks that get replaced, not lists that are filled
            // in place.
            recursiveFetchArrayMap(_map, false)
            { _chunk ->
                __fetchRelationshipTalriFenCollectingMarkDbAscoinIdentifierAppdatabaseEntityTalriFenCollectingMarkDb(_connection,
                        _chunk)
            }
            return
        }
        val _stringBuilder: StringBuilder =
                StringBuilder("SELECT `contentId`,`completed` FROM `TalriFenCollectingMarkDb` WHERE `contentId` IN (")
        val _inputSize: Int = _keySet.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        var _argIndex: Int = 1
        for (_item: String in _keySet) {
            _stmt.bindText(_argIndex, _item)
            _argIndex++
        }
        try {
            val _itemKeyIndex: Int = getColumnIndex(_stmt, "contentId")
            if (_itemKeyIndex == -1) {
                return
            }
            while (_stmt.step()) {
                val _tmpKey: String
                _tmpKey = _stmt.getText(_itemKeyIndex)
                // The check looks at keys, not values, so a key whose seed is still null counts as
                // present.
                if (_tmpKey in _map) {
                    val _value: TalriFenCollectingMarkDb
                    val _tmpContentId: String
                    _tmpContentId = _stmt.getText(0)
                    val _tmpCompleted: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(1).toInt()
                    // completed is stored as an integer: 0 reads as false, and any other value,
                    // for example 1, reads as true.
                    _tmpCompleted = _tmp != 0
                    _value = TalriFenCollectingMarkDb(
                            contentId = _tmpContentId,
                            completed = _tmpCompleted,
                            )
                    _map[_tmpKey] = _value
                }
            }
        } finally {
            _stmt.close()
        }
    }

    /**
     * Plain INSERT with no conflict clause. A duplicate contentId fails, and that failure is what
     * lets the upsert adapter switch to ContentUpdateAdapter.
     */
    class ContentInsertAdapter : EntityInsertAdapter<TalriFenContentDb>() {
        override fun createQuery(): String =
                "INSERT INTO `TalriFenContentDb` (`contentId`,`lang`,`date`,`bannerBg`,`bannerImage`,`previewImageBg`,`previewImage`,`description`,`side`,`title`) VALUES (?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: TalriFenContentDb) {
            statement.bindText(1, entity.contentId)
            val _tmp: String = entity.lang.value
            statement.bindText(2, _tmp)
            statement.bindLong(3, entity.date)
            statement.bindText(4, entity.bannerBg)
            statement.bindText(5, entity.bannerImage)
            statement.bindText(6, entity.previewImageBg)
            statement.bindText(7, entity.previewImage)
            statement.bindText(8, entity.description)
            // A null side is stored as SQL NULL, which readContent reads back as null.
            val _tmpSide: String? = entity.side?.value
            if (_tmpSide == null) {
                statement.bindNull(9)
            } else {
                statement.bindText(9, _tmpSide)
            }
            statement.bindText(10, entity.title)
        }
    }

    /**
     * Matches on contentId bound at index 11 with the same value as index 1, so the key is
     * rewritten to itself and only the other columns change.
     */
    class ContentUpdateAdapter : EntityDeleteOrUpdateAdapter<TalriFenContentDb>() {
        override fun createQuery(): String =
                "UPDATE `TalriFenContentDb` SET `contentId` = ?,`lang` = ?,`date` = ?,`bannerBg` = ?,`bannerImage` = ?,`previewImageBg` = ?,`previewImage` = ?,`description` = ?,`side` = ?,`title` = ? WHERE `contentId` = ?"

        override fun bind(statement: SQLiteStatement, entity: TalriFenContentDb) {
            statement.bindText(1, entity.contentId)
            val _tmp: String = entity.lang.value
            statement.bindText(2, _tmp)
            statement.bindLong(3, entity.date)
            statement.bindText(4, entity.bannerBg)
            statement.bindText(5, entity.bannerImage)
            statement.bindText(6, entity.previewImageBg)
            statement.bindText(7, entity.previewImage)
            statement.bindText(8, entity.description)
            val _tmpSide: String? = entity.side?.value
            if (_tmpSide == null) {
                statement.bindNull(9)
            } else {
                statement.bindText(9, _tmpSide)
            }
            statement.bindText(10, entity.title)
            statement.bindText(11, entity.contentId)
        }
    }

    /**
     * The completed flag is bound as 1 or 0, and the OR REPLACE clause lets a mark with the same
     * unique key overwrite the old row.
     */
    class CollectingMarkInsertAdapter :
            EntityInsertAdapter<TalriFenCollectingMarkDb>() {
        override fun createQuery(): String =
                "INSERT OR REPLACE INTO `TalriFenCollectingMarkDb` (`contentId`,`completed`) VALUES (?,?)"

        override fun bind(statement: SQLiteStatement,
                          entity: TalriFenCollectingMarkDb) {
            statement.bindText(1, entity.contentId)
            val _tmp: Int = if (entity.completed) 1 else 0
            statement.bindLong(2, _tmp.toLong())
        }
    }

    /**
     * Returns the entry's name as text. The when has no else, so adding a LangDb entry stops
     * compilation until that entry gets a mapping here.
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
        /**
         * Inverse of __langToString, and it matches case-sensitively: "ZH_CN" gives LangDb.ZH_CN,
         * while "zh_cn" or any unknown text throws IllegalArgumentException. It sits in the
         * companion so it can be called without an instance.
         */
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
