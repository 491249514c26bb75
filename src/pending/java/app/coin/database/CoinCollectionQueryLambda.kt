/*
 * Runs collection-related SQLite work chosen by kind, with owner and arg carrying that branch's
 * inputs. Kind 0 loads one collection by localId together with its coin list by reading the cursor
 * twice: first to collect ids, then, after the dao fills relations for those ids, to build the
 * result. Kinds 1 and 2 pass an entity to an update or insert adapter on a dao implementation. The
 * fallback runs a caller-supplied SQL string whose placeholders are bound from a list of localIds.
 */
package app.coin.database

import androidx.collection.LongSparseArray
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.database.entity.CoinCollection
import app.database.entity.CoinCollectionWithAddedCoins
import app.database.entity.CoinInCollectionWithInfoDbView
import app.database.entity.CoinObjectInfoDb
import app.database.entity.SolneVexDb

/**
 * Shared database callback; [kind] selects the query or write that runs on the connection.
 */
class CoinCollectionQueryLambda(
    @JvmField val kind: Int,
    @JvmField val owner: Any,
    @JvmField val arg: Any,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val localId = owner as String
            val dao = arg as CoinCollectionDao
            val db = p1 as SQLiteConnection
            val _stmt = db.prepare("SELECT * FROM CoinCollectionDb WHERE localId = ?")
            try {
                var _argIndex = 1
                _stmt.bindText(_argIndex, localId)
                // Column indices are looked up by name once; getColumnIndexOrThrow fails if the
                // result set lacks any of these columns.
                val _colIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                val _colIndexOfLocalId = getColumnIndexOrThrow(_stmt, "localId")
                val _colIndexOfTitle = getColumnIndexOrThrow(_stmt, "title")
                val _colIndexOfCreatedAt = getColumnIndexOrThrow(_stmt, "createdAt")
                val _colIndexOfDeleted = getColumnIndexOrThrow(_stmt, "deleted")
                val _colIndexOfSynced = getColumnIndexOrThrow(_stmt, "synced")
                val _collectionUserInfos: LongSparseArray<List<CoinInCollectionWithInfoDbView>> = LongSparseArray<List<CoinInCollectionWithInfoDbView>>()
                // First pass: each row's id gets an empty list, and a repeated id keeps its first
                // list, so the dao can fill every entry in one call.
                while (_stmt.step()) {
                    val _key: Long
                    _key = _stmt.getLong(_colIndexOfId)
                    if (!_collectionUserInfos.containsKey(_key)) {
                        _collectionUserInfos.put(_key, ArrayList<CoinInCollectionWithInfoDbView>())
                    }
                }
                // reset rewinds the statement to its first row while keeping the bound localId, so
                // the step below rereads the same rows.
                _stmt.reset()
                // The lists read later come from this map, after it has been passed to
                // fillCollectionRelations along with the connection.
                dao.fillCollectionRelations(db, _collectionUserInfos)
                var _result: CoinCollectionWithAddedCoins? = null
                // Only the first row is mapped; if no row matches localId, the result stays null.
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_colIndexOfId)
                    val _tmpLocalId: String
                    _tmpLocalId = _stmt.getText(_colIndexOfLocalId)
                    val _tmpTitle: String?
                    if (_stmt.isNull(_colIndexOfTitle)) {
                        _tmpTitle = null
                    } else {
                        _tmpTitle = _stmt.getText(_colIndexOfTitle)
                    }
                    val _tmpCreatedAt: Long?
                    if (_stmt.isNull(_colIndexOfCreatedAt)) {
                        _tmpCreatedAt = null
                    } else {
                        _tmpCreatedAt = _stmt.getLong(_colIndexOfCreatedAt)
                    }
                    val _tmpDeleted: Boolean
                    val _tmp_1: Int
                    // Booleans are stored as integers, and any nonzero value reads as true: 1
                    // gives true and 0 gives false.
                    _tmp_1 = _stmt.getLong(_colIndexOfDeleted).toInt()
                    _tmpDeleted = _tmp_1 != 0
                    val _tmpSynced: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_colIndexOfSynced).toInt()
                    _tmpSynced = _tmp_2 != 0
                    val _tmpCollection: CoinCollection
                    _tmpCollection = CoinCollection(_tmpId,_tmpLocalId,_tmpTitle,_tmpCreatedAt,_tmpDeleted,_tmpSynced)
                    val _tmpUserInfosCollection: List<CoinInCollectionWithInfoDbView>
                    val _key_1: Long
                    _key_1 = _stmt.getLong(_colIndexOfId)
                    // The first pass gave this id a list, so this throw fires only if the entry
                    // was removed or set to null in between.
                    _tmpUserInfosCollection = _collectionUserInfos.get(_key_1) ?: throw IllegalStateException("Required value was null.")
                    _result = CoinCollectionWithAddedCoins(_tmpCollection,_tmpUserInfosCollection)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
        1 -> {
            val _connection = p1 as SQLiteConnection
            val _stmt = owner as CoinObjectInfoDaoImpl
            // arg must be a CoinObjectInfoDb; the update goes through the dao's update adapter on
            // the same connection.
            _stmt.__updateAdapterOfCoinObjectInfoDb.handle(_connection, arg as CoinObjectInfoDb)
            Unit
        }
        2 -> {
            val _connection = p1 as SQLiteConnection
            val _stmt = owner as SolneVexDaoImpl
            // arg must be a SolneVexDb; the insert result is discarded and the branch returns
            // Unit.
            _stmt.__insertAdapterOfSolneVexDb.insert(_connection, arg as SolneVexDb)
            Unit
        }
        else -> {
            val localIdsToDeleteCollection = arg as ArrayList<*>
            val db = p1 as SQLiteConnection
            // Here owner is the SQL text itself, so its placeholder count must match the list
            // size: three ids need three placeholders, bound at indices 1, 2 and 3.
            val _stmtSql: String = owner as String
            val _stmt: SQLiteStatement = db.prepare(_stmtSql)
            try {
                var _argIndex: Int = 1
                for (_item in localIdsToDeleteCollection) {
                    // Each item must be a String; a null or any other type throws on this cast.
                    _stmt.bindText(_argIndex, _item as String)
                    _argIndex++
                }
                // Stepped once, because this is a write with no rows to read.
                _stmt.step()
            } finally {
                _stmt.close()
            }
            Unit
        }
    }
}
