/*
 * Implements BannerDao over the SolneVexDb table, whose rows carry type, price and lastUpdate.
 * Writes go through a single insert-or-replace adapter built in init. Reads either select the
 * whole table once inside performSuspending or, for the observed flow, build an IN query sized to
 * the input and hand it to SolneVexListQuery. As in the chat DAO, method names do not match what
 * they do: updateBanner writes and insertBanner reads.
 */
package app.coin.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.database.entity.SolneVexDb
import coin.identifier.core.database.model.MetalTypeDb
import kotlinx.coroutines.flow.Flow

/**
 * Reads and writes SolneVexDb rows. The type enum is stored as its value string.
 */
@Suppress("KotlinRedundantDiagnosticSuppress", "LocalVariableName", "MayBeConstant", "RedundantVisibilityModifier", "RemoveRedundantBackticks", "SpellCheckingInspection", "LocalVariableName", "MayBeConstant", "RedundantVisibilityModifier", "RemoveRedundantBackticks", "SpellCheckingInspection", "LocalVariableName", "MayBeConstant", "RedundantVisibilityModifier", "RemoveRedundantBackticks", "SpellCheckingInspection", "LocalVariableName", "MayBeConstant", "RedundantVisibilityModifier", "RemoveRedundantBackticks", "SpellCheckingInspection")
@SuppressWarnings("this-escape")
public class SolneVexDaoImpl(
    __db: RoomDatabase,
) : BannerDao() {
    private val __db: RoomDatabase

    private val __insertAdapterOfSolneVexDb: EntityInsertAdapter<SolneVexDb>

    init {
        this.__db = __db
        // OR REPLACE makes a row that conflicts on a key or unique constraint get replaced, so
        // writing the same entity again updates it instead of failing.
        this.__insertAdapterOfSolneVexDb = object : EntityInsertAdapter<SolneVexDb>() {
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `SolneVexDb` (`type`,`price`,`lastUpdate`) VALUES (?,?,?)"

            // Binds type as its value string, price as a double and lastUpdate as a long, in the
            // column order of the INSERT.
            protected override fun bind(statement: SQLiteStatement, entity: SolneVexDb) {
                statement.bindText(1, entity.type.value)
                statement.bindDouble(2, entity.price)
                statement.bindLong(3, entity.lastUpdate)
            }
        }
    }

    /**
     * Writes one row inside a write transaction. Nothing is returned.
     */
    public override suspend fun updateBanner(solneVex: SolneVexDb): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfSolneVexDb.insert(_connection, solneVex)
    }

    /**
     * Read-only: returns every SolneVexDb row as an entity, or an empty list for an empty table.
     */
    public override suspend fun insertBanner(): List<SolneVexDb> = performSuspending(__db, true, false) { _connection ->
        val _sql: String = "SELECT * FROM SolneVexDb"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        _stmt.use {
            val _cursorIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
            val _cursorIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
            val _cursorIndexOfLastUpdate: Int = getColumnIndexOrThrow(_stmt, "lastUpdate")
            val _result: MutableList<SolneVexDb> = mutableListOf()
            while (_stmt.step()) {
                val _item: SolneVexDb
                val _tmpType: MetalTypeDb
                val _tmp: String
                _tmp = _stmt.getText(_cursorIndexOfType)
                // first throws NoSuchElementException when the stored text matches no MetalTypeDb
                // value, so one bad row fails the whole read.
                _tmpType = MetalTypeDb.entries.first { it.value == _tmp }
                val _tmpPrice: Double
                _tmpPrice = _stmt.getDouble(_cursorIndexOfPrice)
                val _tmpLastUpdate: Long
                _tmpLastUpdate = _stmt.getLong(_cursorIndexOfLastUpdate)
                _item = SolneVexDb(_tmpType,_tmpPrice,_tmpLastUpdate)
                _result.add(_item)
            }
            _result
        }
    }

    /**
     * Builds the IN list with one placeholder per element; for example, three types give "IN
     * (?,?,?)". An empty list gives "IN ()", which SQLite accepts and which matches no row. The
     * flow re-runs the query whenever SolneVexDb changes.
     */
    public override fun observeBanners(types: ArrayList<String>): Flow<List<SolneVexDb>> {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT * FROM SolneVexDb WHERE type IN (")
        val _inputSize: Int = types.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        return createFlow(__db, false, arrayOf("SolneVexDb"), SolneVexListQuery(_sql, types))
    }
}
