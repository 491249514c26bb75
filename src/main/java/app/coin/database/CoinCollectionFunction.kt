/*
 * Loads the CoinCollectionDb row with a given localId together with its related
 * CoinInCollectionWithInfoDbView rows. It reads the same statement twice. The first pass records
 * each row's id as a key with an empty list. CoinCollectionDao.fillCollectionRelations then fills
 * those lists on the same connection. After a reset, the second pass builds the result from the
 * first row. The statement is closed in finally whether the mapping succeeds or throws.
 */
package app.coin.database

import androidx.collection.LongSparseArray
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import entity.CoinCollectionDb as CoinCollection
import entity.CoinCollectionWithAddedCoinsDb as CoinCollectionWithAddedCoins
import app.database.entity.CoinInCollectionWithInfoDbView

@Suppress("ktlint")
@SuppressWarnings("unchecked", "this-escape")
internal class CoinCollectionFunction(
    private val localId: String,
    private val __dao: CoinCollectionDao,
) : Function1<SQLiteConnection, CoinCollectionWithAddedCoins?> {
    override operator fun invoke(_connection: SQLiteConnection): CoinCollectionWithAddedCoins? {
        val _sql: String = "SELECT * FROM CoinCollectionDb WHERE localId = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        return try {
            var _argIndex: Int = 1
            _stmt.bindText(_argIndex, localId)
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _cursorIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
            val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
            val _cursorIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
            val _cursorIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
            val _cursorIndexOfSynced: Int = getColumnIndexOrThrow(_stmt, "synced")
            // Maps a collection id to its coin list. Keys must exist before
            // fillCollectionRelations runs, since they tell it which collections to load coins
            // for.
            val _collectionAddedCoins: LongSparseArray<MutableList<CoinInCollectionWithInfoDbView>> = LongSparseArray()
            while (_stmt.step()) {
                val _tmpKey: Long
                _tmpKey = _stmt.getLong(_cursorIndexOfId)
                // The containsKey check keeps a single list per id even if the same id appears on
                // more than one row.
                if (!_collectionAddedCoins.containsKey(_tmpKey)) {
                    _collectionAddedCoins.put(_tmpKey, ArrayList<CoinInCollectionWithInfoDbView>())
                }
            }
            // Rewinds the statement so the second pass sees the rows again. SQLite's reset keeps
            // the bound localId, so no rebinding is needed.
            _stmt.reset()
            // This must run between the passes: after every key is known and before the lists are
            // attached to the result.
            __dao.fillCollectionRelations(_connection, _collectionAddedCoins)
            val _result: CoinCollectionWithAddedCoins?
            if (_stmt.step()) {
                val _tmpRelation: CoinCollection
                val _tmpId: Long
                _tmpId = _stmt.getLong(_cursorIndexOfId)
                val _tmpLocalId: String
                _tmpLocalId = _stmt.getText(_cursorIndexOfLocalId)
                val _tmpTitle: String?
                if (_stmt.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null
                } else {
                    _tmpTitle = _stmt.getText(_cursorIndexOfTitle)
                }
                val _tmpCreatedAt: Long?
                if (_stmt.isNull(_cursorIndexOfCreatedAt)) {
                    _tmpCreatedAt = null
                } else {
                    _tmpCreatedAt = _stmt.getLong(_cursorIndexOfCreatedAt)
                }
                val _tmpDeleted: Boolean
                val _tmp: Int
                _tmp = _stmt.getLong(_cursorIndexOfDeleted).toInt()
                _tmpDeleted = _tmp != 0
                val _tmpSynced: Boolean
                val _tmp_1: Int
                _tmp_1 = _stmt.getLong(_cursorIndexOfSynced).toInt()
                _tmpSynced = _tmp_1 != 0
                _tmpRelation = CoinCollection(_tmpId,_tmpLocalId,_tmpTitle,_tmpCreatedAt,_tmpDeleted,_tmpSynced)
                val _tmpRelationValue: MutableList<CoinInCollectionWithInfoDbView>
                val _tmpKey_1: Long
                _tmpKey_1 = _stmt.getLong(_cursorIndexOfId)
                // The first pass created a list for this id, so get finds it. checkNotNull would
                // throw IllegalStateException if the key were missing.
                _tmpRelationValue = checkNotNull(_collectionAddedCoins.get(_tmpKey_1))
                _result = CoinCollectionWithAddedCoins(_tmpRelation,_tmpRelationValue)
            } else {
                // If no collection has this localId, the result is null. fillCollectionRelations
                // has still been called, with an empty map.
                _result = null
            }
            _result
        } finally {
            _stmt.close()
        }
    }
}
