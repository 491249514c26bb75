/*
 * Sets a new coinInfoId on the CoinInCollectionDb row whose id equals coinInCollectionId. The
 * first bound parameter is the new value and the second is the row id, so swapping the constructor
 * arguments would update the wrong row.
 */
package app.coin.database

import androidx.sqlite.SQLiteConnection

class UpdateCoinInfoIdQuery(private val coinInfoId: Long, private val coinInCollectionId: Long) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val _connection = p1 as SQLiteConnection
        val _stmtAndReturn = _connection.prepare("UPDATE CoinInCollectionDb SET coinInfoId = ? WHERE id = ?")
        try {
            var _argIndex = 1
            _stmtAndReturn.bindLong(_argIndex, coinInfoId)
            _argIndex = 2
            _stmtAndReturn.bindLong(_argIndex, coinInCollectionId)
            _stmtAndReturn.step()
        } finally {
            _stmtAndReturn.close()
        }
        return Unit
    }
}
