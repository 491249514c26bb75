/*
 * Sets or clears the deleted flag on the CoinInCollectionDb row with the given localId. The flag
 * is stored as integer 1 or 0, which is the value the deleted = 0 filter in
 * CountCoinsOutsideCollectionQuery tests.
 */
package app.coin.database

import androidx.sqlite.SQLiteConnection

class UpdateCoinDeletedQuery(private val deleted: Boolean, private val localId: String) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val _tmp: Int = if (deleted) 1 else 0
        val _connection = p1 as SQLiteConnection
        val _stmtAndReturn = _connection.prepare("UPDATE CoinInCollectionDb SET deleted = ? WHERE localId = ?")
        try {
            var _argIndex = 1
            _stmtAndReturn.bindLong(_argIndex, _tmp.toLong())
            _argIndex = 2
            _stmtAndReturn.bindText(_argIndex, localId)
            _stmtAndReturn.step()
        } finally {
            _stmtAndReturn.close()
        }
        return Unit
    }
}
