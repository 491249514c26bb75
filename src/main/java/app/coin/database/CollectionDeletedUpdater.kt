/*
 * Sets the deleted flag of every coin row in one collection, as a function object applied to a
 * connection; the Boolean is stored as 1 or 0, and the statement is closed even if binding or
 * stepping throws.
 */
package app.coin.database

import androidx.sqlite.SQLiteConnection

class CollectionDeletedUpdater(
    val collectionId: Long,
    val isDeleted: Boolean
) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) {
        val deleted = if (isDeleted) 1 else 0
        val collectionId = this.collectionId
        val statement = connection.prepare("UPDATE CoinInCollectionDb SET deleted = ? WHERE collectionId = ?")
        try {
            statement.bindLong(1, deleted.toLong())
            statement.bindLong(2, collectionId)
            statement.step()
        } finally {
            statement.close()
        }
    }
}
