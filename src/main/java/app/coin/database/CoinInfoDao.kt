/*
 * Reads and writes the PopularCoinDb table through Room, and pairs each popular coin with its
 * short CoinObjectInfoDb record through a batched IN query. Each suspending method runs its SQL
 * inside performSuspending, whose flags mark it as a read-only call or as a write in a
 * transaction. observeHistory reads all popular coins and seeds a LongSparseArray with their
 * coinInfoId keys. loadCoinsByIds then fills in the values before the pairs are built.
 */
package app.coin.database

import androidx.room.RoomDatabase
import androidx.collection.LongSparseArray
import androidx.room.EntityInsertAdapter
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.database.entity.PopularCoinDb
import app.database.entity.PopularCoinWithInfoDb
import entity.ShortCoinObjectInfoDb
import kotlinx.coroutines.flow.Flow

class CoinInfoDao(
    val database: RoomDatabase
) : HistoryDao() {

    val popularInsertAdapter: PopularCoinInsertAdapter
    init {
        popularInsertAdapter = PopularCoinInsertAdapter()
    }

    override suspend fun insertHistory() {
        // Runs as a write in a transaction and removes every PopularCoinDb row, leaving the table
        // empty.
        performSuspending(database, false, true) { connection -> connection.execute("DELETE FROM PopularCoinDb") }
    }

    /**
     * Runs read-only and outside a transaction, and returns every PopularCoinDb row as an entity
     * without removing anything.
     */
    override suspend fun deleteHistory(): List<PopularCoinDb> = performSuspending(database, true, false) { connection ->
        connection.queryList("SELECT * FROM PopularCoinDb") { it.readPopularCoin() }
    }

    /**
     * Each popular coin with the short info of its coin, or null info while none is stored. The
     * flow re-runs when either table changes.
     */
    override fun observeHistory(): Flow<List<PopularCoinWithInfoDb>> =
        createFlow(database, true, arrayOf("CoinObjectInfoDb", "PopularCoinDb")) { connection ->
            val popularCoins = connection.queryList("SELECT * FROM PopularCoinDb") { it.readPopularCoin() }
            // Keys start mapped to null so that loadCoinsByIds knows which ids to fetch; two coins
            // with the same coinInfoId share one key.
            val infos = LongSparseArray<ShortCoinObjectInfoDb?>()
            popularCoins.forEach { coin -> coin.coinInfoId?.let { infos.put(it, null) } }
            loadCoinsByIds(connection, infos)
            // A coin gets null info when its coinInfoId is null or has no stored row; for example,
            // ids 5 and 9 with only 5 stored give info for 5 and null for 9.
            popularCoins.map { coin -> PopularCoinWithInfoDb(coin, coin.coinInfoId?.let { infos.get(it) }) }
        }

    override suspend fun insertHistoryList(items: List<PopularCoinDb>) {
        // The adapter binds and steps each item inside one write transaction.
        performSuspending(database, false, true) { connection -> popularInsertAdapter.insert(connection, items) }
    }

    override suspend fun updateHistoryEntry(key: String, id: Long) {
        // Points the popular coin whose serverObjectId equals key at the info row id; if no row
        // matches, nothing changes.
        performSuspending(database, false, true) { connection ->
            connection.execute("UPDATE PopularCoinDb SET coinInfoId = ? WHERE serverObjectId = ?", id, key)
        }
    }

    private fun SQLiteStatement.readPopularCoin() = PopularCoinDb(text("serverObjectId"), longOrNull("coinInfoId"))

    fun loadCoinsByIds(_connection: SQLiteConnection, map: LongSparseArray<ShortCoinObjectInfoDb?>): Unit {
        if (map.isEmpty()) {
            return
        }
        // Large key sets are loaded chunk by chunk
        if (map.size() > 999) {
            // SQLite limits the number of bound parameters per statement, so the helper splits the
            // keys into chunks of at most 999, calls this method on each chunk and merges the
            // results back into map; for example, 2500 keys run as 999, 999 and 502.
            recursiveFetchLongSparseArray(map, false) { chunk -> loadCoinsByIds(_connection, chunk) }
            return
        }

        val _stringBuilder = StringBuilder()
        _stringBuilder.append("SELECT `id`,`serverObjectId`,`name`,`lang`,`groups`,`obverseImage`,`reverseImage`,`minPrice`,`maxPrice`,`issuer`,`loadTimeStamp` FROM `CoinObjectInfoDb` WHERE `id` IN (")
        val _inputSize: Int = map.size()
        // Adds one comma-separated ? per key, so the IN list matches the keys bound below.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        // SQLite parameter indexes start at 1, so key i is bound at index i + 1.
        var _argIndex: Int = 1
        for (i in 0 until  map.size()) {
            val _item = map.keyAt(i)
            _stmt.bindLong(_argIndex, _item)
            _argIndex++
        }
        try
        {
            val str = "id"
            val _cursorIndexOfId: Int = getColumnIndex(_stmt, str)
            // Without an id column nothing is filled in; returning inside try still runs finally,
            // which closes the statement.
            if (_cursorIndexOfId == -1) return
            while (_stmt.step()) {
                val _tmpKey: Long = _stmt.getLong(_cursorIndexOfId)
                // Only requested keys are overwritten, and the fixed indexes 0 to 10 follow the
                // column order of the SELECT.
                if (map.containsKey(_tmpKey)) {
                    val _tmpValue: ShortCoinObjectInfoDb?
                    val _tmpId: Long = _stmt.getLong(0)
                    val _tmpServerObjectId: String = _stmt.getText(1)
                    // Nullable columns are checked with isNull first, while id, serverObjectId,
                    // lang and loadTimeStamp are read directly.
                    val _tmpName: String?
                    _tmpName = if (_stmt.isNull(2)) null else _stmt.getText(2)
                    val _tmpLang: String = _stmt.getText(3)
                    val _tmpGroups: String?
                    _tmpGroups = if (_stmt.isNull(4)) null else _stmt.getText(4)
                    val _tmpObverseImage: String?
                    _tmpObverseImage = if (_stmt.isNull(5)) null else _stmt.getText(5)
                    val _tmpReverseImage: String?
                    _tmpReverseImage = if (_stmt.isNull(6)) null else _stmt.getText(6)
                    val _tmpMinPrice: Double?
                    _tmpMinPrice = if (_stmt.isNull(7)) null else _stmt.getDouble(7)
                    val _tmpMaxPrice: Double?
                    _tmpMaxPrice = if (_stmt.isNull(8)) null else _stmt.getDouble(8)
                    val _tmpIssuer: String?
                    _tmpIssuer = if (_stmt.isNull(9)) null else _stmt.getText(9)
                    val _tmpLoadTimeStamp: Long = _stmt.getLong(10)
                    _tmpValue = ShortCoinObjectInfoDb(
                        _tmpId, _tmpServerObjectId, _tmpName, _tmpLang, _tmpGroups, _tmpObverseImage, _tmpReverseImage, _tmpMinPrice,
                        _tmpMaxPrice, _tmpIssuer, _tmpLoadTimeStamp
                    )
                    map.put(_tmpKey, _tmpValue)
                }
            }
        } finally {
            _stmt.close()
        }
    }

    class PopularCoinInsertAdapter : EntityInsertAdapter<PopularCoinDb>() {
        override fun createQuery(): String {
            // OR ABORT makes a constraint conflict fail the statement with an error instead of
            // replacing or skipping the row.
            return "INSERT OR ABORT INTO `PopularCoinDb` (`serverObjectId`,`coinInfoId`) VALUES (?,?)"
        }

        override fun bind(statement: SQLiteStatement, entity: PopularCoinDb) {
            statement.bindText(1, entity.serverObjectId)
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
