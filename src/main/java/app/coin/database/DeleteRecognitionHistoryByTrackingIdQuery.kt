/*
 * Deletes all recognition history records that share the given trackingId and returns Unit, even
 * when nothing matches.
 */
package app.coin.database

import androidx.sqlite.SQLiteConnection

class DeleteRecognitionHistoryByTrackingIdQuery(private val trackingId: Long) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val _connection = p1 as SQLiteConnection
        val _stmtAndReturn = _connection.prepare("DELETE FROM RecognitionHistoryRecordDb WHERE trackingId = ?")
        try {
            var _argIndex = 1
            _stmtAndReturn.bindLong(_argIndex, trackingId)
            _stmtAndReturn.step()
        } finally {
            _stmtAndReturn.close()
        }
        return Unit
    }
}
