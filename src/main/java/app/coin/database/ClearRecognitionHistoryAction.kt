/*
 * Deletes every row of RecognitionHistoryRecordDb. The prepared statement is closed even if
 * stepping throws.
 */
package app.coin.database

class ClearRecognitionHistoryAction : (Any?) -> Unit {

   override fun invoke(p1: Any?) {
        val connection = p1 as androidx.sqlite.SQLiteConnection

        val sql = "DELETE FROM RecognitionHistoryRecordDb"
        val _stmt = connection.prepare(sql)
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
        return Unit
    }
}
