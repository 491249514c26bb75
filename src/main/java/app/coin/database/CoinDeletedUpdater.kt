/*
 * A callable that takes an SQLite connection as its argument, sets the deleted flag of one
 * CoinCollectionDb row by id, and returns Unit.
 */
package app.coin.database

import androidx.sqlite.SQLiteConnection

class CoinDeletedUpdater(val id: Long, val deleted: Boolean) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        // The flag is stored as the integer 1 or 0.
        val deletedFlag = if (deleted) 1 else 0
        val _connection = arg as SQLiteConnection
        val _stmt = _connection.prepare("UPDATE CoinCollectionDb SET deleted = ? WHERE id = ?")

        try {
            _stmt.bindLong(1, deletedFlag.toLong())
            _stmt.bindLong(2, id)
            _stmt.step()
        } finally {
            _stmt.close()
        }

        return Unit
    }
}
