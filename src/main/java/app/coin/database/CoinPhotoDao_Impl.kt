/*
 * Stores and removes user photos of coins in the CoinInCollectionUserPhotoDb table, with each row
 * tied to both a collection local id and a coin-in-collection local id. Deletes run as SQL inside
 * write transactions and reads as read-only calls. Inserts go through one adapter shared by the
 * single and batch save methods.
 */
package app.coin.database

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.database.entity.CoinInCollectionUserPhotoDb
import java.util.ArrayList
import androidx.room.EntityInsertAdapter

class CoinPhotoDao_Impl(val __db: RoomDatabase) : SettingsDao() {
    // An id of 0 is stored as NULL so that the database assigns a new id.
    val __insertAdapterOfCoinInCollectionUserPhotoDb: EntityInsertAdapter<CoinInCollectionUserPhotoDb> =
            object : EntityInsertAdapter<CoinInCollectionUserPhotoDb>() {
                override fun bind(statement: SQLiteStatement, entity: CoinInCollectionUserPhotoDb) {
                    statement.bindLong(1, entity.id)
                    // The three text columns are bound without null checks, as the entity fields
                    // are non-null Strings.
                    statement.bindText(2, entity.coinCollectionLocalId)
                    statement.bindText(3, entity.coinInCollectionLocalId)
                    statement.bindText(4, entity.photo)
                }

                override fun createQuery(): String {
                    // OR ABORT makes a constraint conflict throw; for example, an entity with id 0
                    // is inserted with a new id, while id 7 is inserted as 7 and fails if 7
                    // already exists.
                    return "INSERT OR ABORT INTO `CoinInCollectionUserPhotoDb` (`id`,`coinCollectionLocalId`,`coinInCollectionLocalId`,`photo`) VALUES (nullif(?, 0),?,?,?)"
                }
            }

    /**
     * Deletes every photo row, with no filter.
     */
    override suspend fun removeSettingByKey() {
        performSuspending(__db, false, true) { connection -> connection.execute("DELETE FROM CoinInCollectionUserPhotoDb") }
    }

    override suspend fun updateSetting(id: Long) {
        // The delete by primary key runs through DeletePhotoByIdQuery inside the write
        // transaction.
        performSuspending(__db, false, true, DeletePhotoByIdQuery(id))
    }

    override suspend fun findSetting(key: String) {
        // Deletes every photo whose coinCollectionLocalId equals key.
        performSuspending(__db, false, true) { connection ->
            connection.execute("DELETE FROM CoinInCollectionUserPhotoDb WHERE coinCollectionLocalId = ?", key)
        }
    }

    override suspend fun deleteSetting(key: String) {
        // Deletes every photo of the coin whose local id is key.
        performSuspending(__db, false, true) { connection ->
            connection.execute("DELETE FROM CoinInCollectionUserPhotoDb WHERE coinInCollectionLocalId = ?", key)
        }
    }

    override suspend fun getAllSettings(): List<CoinInCollectionUserPhotoDb> = performSuspending(__db, true, false) { connection ->
        connection.queryList("SELECT * FROM CoinInCollectionUserPhotoDb") { it.readUserPhoto() }
    }

    /**
     * Returns the photos of one coin in ascending id order, read-only and without a transaction.
     */
    override suspend fun findSettingValue(key: String): List<CoinInCollectionUserPhotoDb> = performSuspending(__db, true, false) { connection ->
        connection.queryList("SELECT * FROM CoinInCollectionUserPhotoDb WHERE coinInCollectionLocalId = ? ORDER BY id", key) { it.readUserPhoto() }
    }

    override suspend fun saveSetting(photo: CoinInCollectionUserPhotoDb) {
        performSuspending(__db, false, true) { connection -> __insertAdapterOfCoinInCollectionUserPhotoDb.insert(connection, photo) }
    }

    override suspend fun insertSetting(items: ArrayList<CoinInCollectionUserPhotoDb>) {
        // The whole list is inserted inside one transaction, so if any row aborts, the call throws
        // and none of the list is kept.
        performSuspending(__db, false, true) { connection -> __insertAdapterOfCoinInCollectionUserPhotoDb.insert(connection, items) }
    }
}
