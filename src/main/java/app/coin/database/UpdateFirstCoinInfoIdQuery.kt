/*
 * Writes coinInfoId into the nullable firstCoinInfoId column of the recognition history record
 * whose id is recognitionId. This is the column RecognitionHistoryByTrackingIdQuery reads back,
 * and an unknown id updates nothing but still returns Unit.
 */
package app.coin.database

import androidx.sqlite.SQLiteConnection

class UpdateFirstCoinInfoIdQuery(private val coinInfoId: Long, private val recognitionId: Long) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val _connection = p1 as SQLiteConnection
        val _stmtAndReturn = _connection.prepare("UPDATE RecognitionHistoryRecordDb SET firstCoinInfoId = ? WHERE id = ?")
        try {
            var _argIndex = 1
            _stmtAndReturn.bindLong(_argIndex, coinInfoId)
            _argIndex = 2
            _stmtAndReturn.bindLong(_argIndex, recognitionId)
            _stmtAndReturn.step()
        } finally {
            _stmtAndReturn.close()
        }
        return Unit
    }
}
