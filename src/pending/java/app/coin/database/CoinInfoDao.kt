package app.coin.database

import androidx.room.RoomDatabase
import app.coroutine.blocking.RoomFlow
import app.coroutine.blocking.RoomFlowFactory
import app.database.SqliteConnection
import app.database.SqliteStatement
import app.database.entity.PopularCoinDb
import app.database.entity.ShortCoinObjectInfo
import app.database.util.ChunkedMapUtil
import app.database.util.CursorUtil
import app.database.util.StringUtil
import app.database.util.performSuspending
import app.invalidation.EntityInsertionAdapter
import collection.LongSparseCollection
import statements.ConnectionActions
import statements.ConnectionQueries

class CoinInfoDao(
    val database: RoomDatabase
) : HistoryDao() {

    val popularInsertAdapter: PopularCoinInsertAdapter
    init {
        popularInsertAdapter = PopularCoinInsertAdapter()
    }

    override suspend fun insertHistory() {
        database.performSuspending(false, true, ConnectionActions(2))
    }

    override suspend fun deleteHistory(): Any? = database.performSuspending(true, false, ConnectionQueries(5))

    override fun observeHistory(): RoomFlow<*> {
        val _festLoader = CoinDaoQueries(this, 0)
        // These are the tables the flow watches. A query that reads another table must list it
        // here too.
        return RoomFlowFactory.create(
            database, true, arrayOf("CoinObjectInfoDb", "PopularCoinDb"), _festLoader
        )
    }

    override suspend fun insertHistoryList(popularCoins: ArrayList<PopularCoinDb>) {
        database.performSuspending(false, true, CoinDaoInserts(this, popularCoins, 1))
    }

    override suspend fun updateHistoryEntry(entry: String, id: Long) {
        database.performSuspending(false, true, HistoryEntryUpdater(id, entry))
    }

    fun loadCoinsByIds(_connection: SqliteConnection, map: LongSparseCollection<ShortCoinObjectInfo>): Unit {
        // An empty key set returns before any statement is prepared.
        if (map.isEmpty()) {
            return
        }
        // Large key sets are loaded chunk by chunk
        if (map.size() > 999) {
            ChunkedMapUtil.runInChunks(map, false) { chunk -> loadCoinsByIds(_connection, chunk) }
            return
        }

        val _stringBuilder = StringBuilder()
        _stringBuilder.append("SELECT `id`,`serverObjectId`,`name`,`lang`,`groups`,`obverseImage`,`reverseImage`,`minPrice`,`maxPrice`,`issuer`,`loadTimeStamp` FROM `CoinObjectInfoDb` WHERE `id` IN (")
        val _inputSize: Int = map.size()
        // The placeholder count must equal the number of keys bound below. For example, 3 keys
        // give "IN (?,?,?)".
        StringUtil.appendPlaceholders(_inputSize, _stringBuilder)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SqliteStatement = _connection.prepare(_sql)
        // SQLite parameter indexes start at 1, not 0.
        var _argIndex: Int = 1
        for (i in 0 until  map.size()) {
            val _item = map.keyAt(i)
            _stmt.bindLong(_argIndex, _item)
            _argIndex++
        }
        try
        {
            val str = "id"
            val _cursorIndexOfId: Int = CursorUtil.getColumnIndex(_stmt, str)
            // Without an id column the map is left unchanged; the finally block still closes the
            // statement.
            if (_cursorIndexOfId == -1) return
            while (_stmt.step()) {
                val _tmpKey: Long = _stmt.getLong(_cursorIndexOfId)
                // Rows whose id was not requested are skipped. Requested keys with no matching row
                // keep whatever value they already held.
                if (map.containsKey(_tmpKey)) {
                    val _tmpValue: ShortCoinObjectInfo?
                    val _tmpId: Long = _stmt.getLong(0)
                    val _tmpServerObjectId: String = _stmt.getString(1)
                    val _tmpName: String?
                    _tmpName = if (_stmt.isNull(2)) null else _stmt.getString(2)
                    val _tmpLang: String = _stmt.getString(3)
                    val _tmpGroups: String?
                    _tmpGroups = if (_stmt.isNull(4)) null else _stmt.getString(4)
                    val _tmpObverseImage: String?
                    _tmpObverseImage = if (_stmt.isNull(5)) null else _stmt.getString(5)
                    val _tmpReverseImage: String?
                    _tmpReverseImage = if (_stmt.isNull(6)) null else _stmt.getString(6)
                    val _tmpMinPrice: Double?
                    _tmpMinPrice = if (_stmt.isNull(7)) null else _stmt.getDouble(7)
                    val _tmpMaxPrice: Double?
                    _tmpMaxPrice = if (_stmt.isNull(8)) null else _stmt.getDouble(8)
                    val _tmpIssuer: String?
                    _tmpIssuer = if (_stmt.isNull(9)) null else _stmt.getString(9)
                    val _tmpLoadTimeStamp: Long = _stmt.getLong(10)
                    _tmpValue = ShortCoinObjectInfo(
                        _tmpId, _tmpServerObjectId, _tmpName, _tmpLang, _tmpGroups, _tmpObverseImage, _tmpReverseImage, _tmpMinPrice,
                        _tmpMaxPrice, _tmpIssuer, _tmpLoadTimeStamp
                    )
                    // The result replaces the entry for this key in the caller's map.
                    map.put(_tmpKey, _tmpValue)
                }
            }
        } finally {
            _stmt.close()
        }
    }

    class PopularCoinInsertAdapter : EntityInsertionAdapter<PopularCoinDb>() {
        override fun createQuery(): String {
            // On a constraint conflict, OR ABORT fails the statement rather than replacing the
            // existing row.
            return "INSERT OR ABORT INTO `PopularCoinDb` (`serverObjectId`,`coinInfoId`) VALUES (?,?)"
        }

        override fun bind(statement: SqliteStatement, entity: PopularCoinDb) {
            // Indexes 1 and 2 follow the column order in createQuery. A null coinInfoId is stored
            // as SQL NULL.
            statement.bindString(1, entity.serverObjectId)
            val _tmpCoinInfoId = entity.coinInfoId
            if (_tmpCoinInfoId == null) {
                statement.bindNull(2)
            } else {
                statement.bindLong(2, _tmpCoinInfoId)
            }
            return
        }
    }
}
