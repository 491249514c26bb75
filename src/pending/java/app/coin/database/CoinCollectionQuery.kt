/*
 * Runs one of three unrelated jobs chosen by kind, casting target and p1 to whatever that job
 * needs, so pairing a kind with the wrong target or argument fails a cast. Kind 0 reads every coin
 * collection with its coins on the given connection. It makes a first pass over the rows to
 * collect collection ids, lets CoinCollectionDaoImpl fill a coin list per id, and makes a second
 * pass over the same rows to build the results. Kind 1 runs a Callable and returns its result, and
 * any other kind turns a string into a PushNotificationsPermissionPlaceConfig.
 */
package app.coin.database

import app.collection.LongSparseCollection
import app.database.SqliteConnection
import app.database.SqliteStatement
import app.database.entity.CoinCollectionDb
import app.database.entity.CoinCollectionWithAddedCoins
import app.database.entity.CoinInCollectionWithInfoDbView
import app.database.util.StatementColumns
import coin.identifier.core.data.model.remoteconfig.PushNotificationsPermissionPlaceConfig
import java.util.concurrent.Callable

class CoinCollectionQuery(
        val target: Any?,
        val kind: Int,
        ) : (Any?) -> Any? {
    final override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val dao = target as CoinCollectionDaoImpl
                val _connection = p1 as SqliteConnection
                val _sql: String = "SELECT * FROM CoinCollectionDb"
                val _stmt: SqliteStatement = _connection.prepare(_sql)
                try {
                    // Column indexes are looked up by name once, before stepping, and reused for
                    // every row in both passes.
                    val _cursorIndexOfId: Int = StatementColumns.indexOfOrThrow(_stmt, "id")
                    val _cursorIndexOfLocalId: Int = StatementColumns.indexOfOrThrow(_stmt, "localId")
                    val _cursorIndexOfTitle: Int = StatementColumns.indexOfOrThrow(_stmt, "title")
                    val _cursorIndexOfCreatedAt: Int = StatementColumns.indexOfOrThrow(_stmt, "createdAt")
                    val _cursorIndexOfDeleted: Int = StatementColumns.indexOfOrThrow(_stmt, "deleted")
                    val _cursorIndexOfSynced: Int = StatementColumns.indexOfOrThrow(_stmt, "synced")
                    // Maps each collection id to the list of its coins. Only the keys are set
                    // here; the fetch below fills the lists.
                    val _collectionCoins: LongSparseCollection<MutableList<CoinInCollectionWithInfoDbView>> =
                        LongSparseCollection()
                    while (_stmt.step()) {
                        val _key: Long = _stmt.getLong(_cursorIndexOfId)
                        // containsKey keeps the first list for an id, so a repeated id never
                        // replaces a list already in the map.
                        if (!_collectionCoins.containsKey(_key)) {
                            _collectionCoins.put(_key, ArrayList<CoinInCollectionWithInfoDbView>())
                        }
                    }
                    // Rewinds the statement so the second loop reads the same rows again, now with
                    // the coins already loaded.
                    _stmt.reset()
                    dao.__fetchRelationshipCoinInCollectionWithInfoDbView(_connection, _collectionCoins)
                    val _result: MutableList<CoinCollectionWithAddedCoins> = ArrayList()
                    while (_stmt.step()) {
                        val _item: CoinCollectionWithAddedCoins
                        val _tmpCollection: CoinCollectionDb
                        val _tmpId: Long
                        _tmpId = _stmt.getLong(_cursorIndexOfId)
                        val _tmpLocalId: String
                        _tmpLocalId = _stmt.getString(_cursorIndexOfLocalId)
                        val _tmpTitle: String?
                        if (_stmt.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null
                        } else {
                            _tmpTitle = _stmt.getString(_cursorIndexOfTitle)
                        }
                        val _tmpCreatedAt: Long?
                        if (_stmt.isNull(_cursorIndexOfCreatedAt)) {
                            _tmpCreatedAt = null
                        } else {
                            _tmpCreatedAt = _stmt.getLong(_cursorIndexOfCreatedAt)
                        }
                        val _tmpDeleted: Boolean
                        val _tmp: Int
                        // Flags are stored as integers: 0 is false and any other value is true.
                        _tmp = _stmt.getLong(_cursorIndexOfDeleted).toInt()
                        _tmpDeleted = _tmp != 0
                        val _tmpSynced: Boolean
                        val _tmp_1: Int
                        _tmp_1 = _stmt.getLong(_cursorIndexOfSynced).toInt()
                        _tmpSynced = _tmp_1 != 0
                        _tmpCollection = CoinCollectionDb(
                                id = _tmpId,
                                localId = _tmpLocalId,
                                title = _tmpTitle,
                                createdAt = _tmpCreatedAt,
                                isDeleted = _tmpDeleted,
                                synced = _tmpSynced,
                                )
                        // Looks up the list seeded for this id in the first pass. error throws
                        // IllegalStateException if that entry is missing.
                        val _tmpCoinsCollection: MutableList<CoinInCollectionWithInfoDbView> =
                            _collectionCoins.get(_stmt.getLong(_cursorIndexOfId)) ?: error("Required value was null.")
                        val _tmpCoins: List<CoinInCollectionWithInfoDbView> = _tmpCoinsCollection
                        _item = CoinCollectionWithAddedCoins(
                                collection = _tmpCollection,
                                coins = _tmpCoins,
                                )
                        _result.add(_item)
                    }
                    // Results keep the row order of the query, which has no ORDER BY.
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            // p1 is ignored, and the Callable's return value is passed back as it is.
            1 -> return (target as Callable<*>).call()
            else -> {
                val _value = p1 as String
                // Unknown values fall back to the second identification placement
                return PushNotificationsPermissionPlaceConfig.entries.firstOrNull {
                    // Matching ignores case and takes the first entry whose value equals the text,
                    // so "abc" and "ABC" pick the same entry.
                    it.value.equals(_value, ignoreCase = true)
                } ?: PushNotificationsPermissionPlaceConfig.SECOND_IDENTIFICATION
            }
        }
    }
}
