/*
 * Counts CoinInCollectionDb rows that are not flagged deleted and belong to any collection other
 * than collectionId, using the SQLiteConnection passed as the argument.
 */
package app.coin.database

import androidx.sqlite.SQLiteConnection

class CountCoinsOutsideCollectionQuery(private val collectionId: Long) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val _connection = p1 as SQLiteConnection
        val _stmtAndReturn = _connection.prepare("SELECT COUNT(*) FROM CoinInCollectionDb WHERE deleted = 0 AND collectionId != ?")
        try {
            var _argIndex = 1
            _stmtAndReturn.bindLong(_argIndex, collectionId)
            val _result: Int
            if (_stmtAndReturn.step()) {
                val _tmp: Int
                _tmp = _stmtAndReturn.getLong(0).toInt()
                _result = _tmp
            } else {
                // COUNT(*) returns a row even when nothing matches, so this branch only covers the
                // case where no row comes back.
                _result = 0
            }
            return _result
        } finally {
            _stmtAndReturn.close()
        }
    }
}
