/*
 * Deletes every recognition history record whose date is strictly earlier than cutoffDate and
 * returns Unit.
 */
package app.coin.database

import androidx.sqlite.SQLiteConnection

class DeleteRecognitionHistoryBeforeDateQuery(private val cutoffDate: Long) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val _connection = p1 as SQLiteConnection
        val _stmtAndReturn = _connection.prepare("DELETE FROM RecognitionHistoryRecordDb WHERE date < ?")
        try {
            var _argIndex = 1
            _stmtAndReturn.bindLong(_argIndex, cutoffDate)
            // The step result is ignored because a DELETE returns no rows.
            _stmtAndReturn.step()
        } finally {
            _stmtAndReturn.close()
        }
        return Unit
    }
}
