/*
 * Deletes the photo row with a given id, as a block that CoinPhotoDao_Impl.updateSetting runs
 * inside a write transaction.
 */
package app.coin.database

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

class DeletePhotoByIdQuery(val id: Long) : (SQLiteConnection) -> Unit {
    override fun invoke(_connection: SQLiteConnection) {
        val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM CoinInCollectionUserPhotoDb WHERE id = ?")
        try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, id)
            // One step runs the DELETE; an id with no row deletes nothing.
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }
}
