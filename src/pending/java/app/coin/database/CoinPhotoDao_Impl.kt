package app.coin.database

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.core.IndexedStatementFunction
import app.core.StringStatementFunction
import app.database.entity.CoinInCollectionUserPhotoDb
import java.util.ArrayList
import androidx.room.EntityInsertAdapter

class CoinPhotoDao_Impl(val __db: RoomDatabase) : CoinPhotoDao() {
    // An id of 0 is stored as NULL so that the database assigns a new id.
    val __insertAdapterOfCoinInCollectionUserPhotoDb: EntityInsertAdapter<CoinInCollectionUserPhotoDb> =
            object : EntityInsertAdapter<CoinInCollectionUserPhotoDb>() {
                override fun bind(statement: SQLiteStatement, entity: CoinInCollectionUserPhotoDb) {
                    // id is bound as is. The SQL's nullif turns 0 into NULL.
                    statement.bindLong(1, entity.id)
                    statement.bindText(2, entity.coinCollectionLocalId)
                    statement.bindText(3, entity.coinInCollectionLocalId)
                    statement.bindText(4, entity.photo)
                }

                override fun createQuery(): String {
                    // OR ABORT makes a key conflict fail this statement and back out its changes.
                    // The surrounding transaction is kept.
                    return "INSERT OR ABORT INTO `CoinInCollectionUserPhotoDb` (`id`,`coinCollectionLocalId`,`coinInCollectionLocalId`,`photo`) VALUES (nullif(?, 0),?,?,?)"
                }
            }

    override suspend fun deleteAll() {
        performSuspending(__db, false, true, IndexedStatementFunction(1))
    }

    override suspend fun updateSetting(id: Long) {
        // Deletes the photo with this id.
        performSuspending(__db, false, true, DeletePhotoByIdQuery(id))
    }

    override suspend fun findSetting(localId: String) {
        // With index 0, this deletes every photo whose coinCollectionLocalId equals localId.
        performSuspending(__db, false, true, PhotoDeleteOrTalriFenContentQuery(localId, 0))
    }

    override suspend fun deleteByLocalId(localId: String) {
        performSuspending(__db, false, true, StringStatementFunction(localId, 1))
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun getAll(): List<CoinInCollectionUserPhotoDb> {
        return performSuspending(__db, true, false, IndexedReadFunction(1)) as List<CoinInCollectionUserPhotoDb>
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun findSettingValue(localObjectId: String): List<CoinInCollectionUserPhotoDb> {
        // The index 0 branch of the query returns a MutableList, which is what makes this cast
        // hold.
        return performSuspending(__db, true, false, CoinPhotoOrExploreContentQuery(localObjectId, 0)) as List<CoinInCollectionUserPhotoDb>
    }

    override suspend fun insertSetting(coinInCollectionUserPhotoDb: CoinInCollectionUserPhotoDb) {
        performSuspending(__db, false, true, DaoItemFunction(1, this, coinInCollectionUserPhotoDb))
    }

    override suspend fun insertAll(list: ArrayList<CoinInCollectionUserPhotoDb>) {
        performSuspending(__db, false, true, DaoListFunction(2, this, list))
    }
}
