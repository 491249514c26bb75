package app.coin.database

class ClearRecognitionHistoryAction : (Any?) -> Unit {

   override fun invoke(p1: Any?) {
        val connection = p1 as D1.b_2

        // There is no WHERE clause, so every history record is removed.
        val sql = "DELETE FROM RecognitionHistoryRecordDb"
        val _stmt = connection.t1(sql)
        try {
            _stmt.m1()
        } finally {
            _stmt.close()
        }
        return Unit
    }
}
