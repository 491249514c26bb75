/*
 * Runs one of four database actions chosen by kind, reading owner, arg and the invoke argument as
 * different types in each branch. Kind 0 inserts a ChatHistory row and returns the insert
 * adapter's result. Kind 1 and the fallback branch pass a collection and a connection to a DAO
 * loader and return Unit. Kind 2 loads one CoinInCollectionDb row by localId together with its
 * user data and photos. It steps the same statement twice: a first pass collects keys, the related
 * maps are loaded for those keys, and after a reset a second pass builds the result.
 */
package app.coin.database

import app.collection.ArrayMap
import app.collection.LongSparseCollection
import app.database.SqliteConnection
import app.database.SqliteStatement
import app.database.entity.ChatHistory
import app.database.entity.CoinInCollection
import app.database.entity.CoinInCollectionPhotoDb
import app.database.entity.CoinInCollectionUserDataDb
import app.database.entity.CoinInCollectionWithUserDataDb
import app.database.entity.ExploreContentReadMarkDb
import app.database.util.getColumnIndexOrThrow

/**
 * Owner and arg have no fixed meaning: each branch casts them to its own types without a check, so
 * a mismatched pairing throws ClassCastException at the cast.
 */
class CollectionCoinLoader(
    val kind: Int,
    val owner: Any?,
    val arg: Any?
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val this_ = owner as ChatHistoryDaoImpl
                val _connection: SqliteConnection = value as SqliteConnection
                val entity = arg as ChatHistory
                // The invoke result is whatever insertAndReturnId returns for the inserted entity;
                // this is the only branch apart from kind 2 that returns something other than
                // Unit.
                return this_.__insertAdapterOfChatHistory.insertAndReturnId(_connection, entity)
            }
            1 -> {
                // In kind 1 the invoke argument is the collection and arg is the connection. Owner
                // is cast to the CoinCollectionDao type, not to an implementation class.
                val collections = value as LongSparseCollection<CoinInCollectionUserDataDb?>
                (owner as CoinCollectionDao).fillUserDataNames(arg as SqliteConnection, collections)
                return Unit
            }
            2 -> {
                // In kind 2 owner holds the localId string and arg holds the DAO, which is the
                // opposite of the roles in kind 0.
                val _id = owner as String
                val this_ = arg as CoinInCollectionDaoImpl
                val _connection: SqliteConnection = value as SqliteConnection
                val _sql: String = "SELECT * FROM CoinInCollectionDb WHERE localId = ?"
                val _stmt: SqliteStatement = _connection.prepare(_sql)
                try {
                    var _argIndex: Int = 1
                    _stmt.bindString(_argIndex, _id)
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfCollectionId: Int = getColumnIndexOrThrow(_stmt, "collectionId")
                    val _columnIndexOfCoinInfoId: Int = getColumnIndexOrThrow(_stmt, "coinInfoId")
                    val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
                    val _columnIndexOfCoinServerObjectId: Int = getColumnIndexOrThrow(_stmt, "coinServerObjectId")
                    val _columnIndexOfTrackingId: Int = getColumnIndexOrThrow(_stmt, "trackingId")
                    val _columnIndexOfAddedAt: Int = getColumnIndexOrThrow(_stmt, "addedAt")
                    val _columnIndexOfUserObverseImage: Int = getColumnIndexOrThrow(_stmt, "userObverseImage")
                    val _columnIndexOfUserReverseImage: Int = getColumnIndexOrThrow(_stmt, "userReverseImage")
                    val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
                    val _columnIndexOfSynced: Int = getColumnIndexOrThrow(_stmt, "synced")
                    // Both maps are keyed before any related data is loaded. Each row id starts
                    // mapped to null, and each localId gets an empty list, so the second pass
                    // always finds an entry for its row.
                    val _collectionUserData: LongSparseCollection<CoinInCollectionUserDataDb?> = LongSparseCollection<CoinInCollectionUserDataDb?>(null)
                    val _collectionUserPhotos: ArrayMap<String, ArrayList<CoinInCollectionPhotoDb>> = ArrayMap<String, ArrayList<CoinInCollectionPhotoDb>>()
                    while (_stmt.step()) {
                        _collectionUserData.put(_stmt.getLong(_columnIndexOfId), null)
                        val _tmpKey: String = _stmt.getString(_columnIndexOfLocalId)
                        // The containsKey guard stops a repeated localId from replacing a list
                        // that was already created for it.
                        if (!_collectionUserPhotos.containsKey(_tmpKey)) {
                            _collectionUserPhotos.put(_tmpKey, ArrayList<CoinInCollectionPhotoDb>())
                        }
                    }
                    // Reset rewinds the statement to before its first row, so the same query can
                    // be stepped again after the related maps are loaded. The bound localId is
                    // kept for the second pass.
                    _stmt.reset()
                    // The user-data and photo maps must be filled before the second pass, because
                    // that pass only reads from them.
                    this_.loadUserDataMap(_connection, _collectionUserData)
                    this_.loadUserPhotosMap(_connection, _collectionUserPhotos)
                    val _result: CoinInCollectionWithUserDataDb?
                    if (_stmt.step()) {
                        val _tmpCoinInCollection: CoinInCollection
                        val _tmpId: Long
                        _tmpId = _stmt.getLong(_columnIndexOfId)
                        val _tmpCollectionId: Long
                        _tmpCollectionId = _stmt.getLong(_columnIndexOfCollectionId)
                        val _tmpCoinInfoId: Long?
                        if (_stmt.isNull(_columnIndexOfCoinInfoId)) {
                            _tmpCoinInfoId = null
                        } else {
                            _tmpCoinInfoId = _stmt.getLong(_columnIndexOfCoinInfoId)
                        }
                        val _tmpLocalId: String
                        _tmpLocalId = _stmt.getString(_columnIndexOfLocalId)
                        val _tmpCoinServerObjectId: String
                        _tmpCoinServerObjectId = _stmt.getString(_columnIndexOfCoinServerObjectId)
                        val _tmpTrackingId: Long?
                        if (_stmt.isNull(_columnIndexOfTrackingId)) {
                            _tmpTrackingId = null
                        } else {
                            _tmpTrackingId = _stmt.getLong(_columnIndexOfTrackingId)
                        }
                        val _tmpAddedAt: Long
                        _tmpAddedAt = _stmt.getLong(_columnIndexOfAddedAt)
                        val _tmpUserObverseImage: String?
                        if (_stmt.isNull(_columnIndexOfUserObverseImage)) {
                            _tmpUserObverseImage = null
                        } else {
                            _tmpUserObverseImage = _stmt.getString(_columnIndexOfUserObverseImage)
                        }
                        val _tmpUserReverseImage: String?
                        if (_stmt.isNull(_columnIndexOfUserReverseImage)) {
                            _tmpUserReverseImage = null
                        } else {
                            _tmpUserReverseImage = _stmt.getString(_columnIndexOfUserReverseImage)
                        }
                        val _tmpDeleted: Boolean
                        val _tmp: Int
                        // Booleans are stored as integers: 0 reads as false, and any other value,
                        // such as 1 or -1, reads as true.
                        _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
                        _tmpDeleted = _tmp != 0
                        val _tmpSynced: Boolean
                        val _tmp_1: Int
                        _tmp_1 = _stmt.getLong(_columnIndexOfSynced).toInt()
                        _tmpSynced = _tmp_1 != 0
                        _tmpCoinInCollection = CoinInCollection(_tmpId, _tmpCollectionId, _tmpCoinInfoId, _tmpLocalId, _tmpCoinServerObjectId, _tmpTrackingId, _tmpAddedAt, _tmpUserObverseImage, _tmpUserReverseImage, _tmpDeleted, _tmpSynced)
                        val _tmpUserDataMapCollection: CoinInCollectionUserDataDb?
                        _tmpUserDataMapCollection = _collectionUserData.get(_stmt.getLong(_columnIndexOfId))
                        val _tmpUserPhotosMapCollection: ArrayList<CoinInCollectionPhotoDb>
                        _tmpUserPhotosMapCollection = _collectionUserPhotos.getValue(_stmt.getString(_columnIndexOfLocalId))
                        _result = CoinInCollectionWithUserDataDb(_tmpCoinInCollection, _tmpUserDataMapCollection, _tmpUserPhotosMapCollection)
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    // Closing in finally releases the statement after both passes, whether the
                    // method returns a row, returns null or throws.
                    _stmt.close()
                }
            }
            else -> {
                val _map: ArrayMap<String, ArrayList<ExploreContentReadMarkDb>> = value as ArrayMap<String, ArrayList<ExploreContentReadMarkDb>>
                (owner as ExploreContentDaoImpl).loadReadMarks(arg as SqliteConnection, _map)
                return Unit
            }
        }
    }
}
