/*
 * Looks up the recognition history record for one trackingId and maps it to a
 * RecognitionHistoryRecordDb, or returns null when there is none. Column positions are first
 * resolved by name, then a single row is stepped and each column is read by its type. Only
 * firstCoinInfoId may be NULL, and the statement is closed in finally on every path.
 */
package app.coin.database

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import entity.RecognitionHistoryRecordDb

class RecognitionHistoryByTrackingIdQuery(private val trackingId: Long) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val _connection = p1 as SQLiteConnection
        val _stmtAndReturn = _connection.prepare("SELECT * FROM RecognitionHistoryRecordDb WHERE trackingId = ?")
        try {
            var _argIndex = 1
            _stmtAndReturn.bindLong(_argIndex, trackingId)
            // getColumnIndexOrThrow throws if the table lacks a column, so a schema mismatch fails
            // before any row is read.
            val _columnIndexOfId = getColumnIndexOrThrow(_stmtAndReturn, "id")
            val _columnIndexOfTrackingId = getColumnIndexOrThrow(_stmtAndReturn, "trackingId")
            val _columnIndexOfUserObverseImageId = getColumnIndexOrThrow(_stmtAndReturn,
                "userObverseImageId")
            val _columnIndexOfUserReverseImageId = getColumnIndexOrThrow(_stmtAndReturn,
                "userReverseImageId")
            val _columnIndexOfServerObjectIds = getColumnIndexOrThrow(_stmtAndReturn,
                "serverObjectIds")
            val _columnIndexOfFirstServerObjectId = getColumnIndexOrThrow(_stmtAndReturn,
                "firstServerObjectId")
            val _columnIndexOfFirstCoinInfoId = getColumnIndexOrThrow(_stmtAndReturn,
                "firstCoinInfoId")
            val _columnIndexOfDate = getColumnIndexOrThrow(_stmtAndReturn, "date")
            val _result: RecognitionHistoryRecordDb?
            if (_stmtAndReturn.step()) {
                val _tmpId: Long
                _tmpId = _stmtAndReturn.getLong(_columnIndexOfId)
                val _tmpTrackingId: Long
                _tmpTrackingId = _stmtAndReturn.getLong(_columnIndexOfTrackingId)
                val _tmpUserObverseImageId: Long
                _tmpUserObverseImageId = _stmtAndReturn.getLong(_columnIndexOfUserObverseImageId)
                val _tmpUserReverseImageId: Long
                _tmpUserReverseImageId = _stmtAndReturn.getLong(_columnIndexOfUserReverseImageId)
                val _tmpServerObjectIds: String
                _tmpServerObjectIds = _stmtAndReturn.getText(_columnIndexOfServerObjectIds)
                val _tmpFirstServerObjectId: String
                _tmpFirstServerObjectId = _stmtAndReturn.getText(_columnIndexOfFirstServerObjectId)
                // A NULL firstCoinInfoId stays null here, where reading it with getLong alone
                // would give 0.
                val _tmpFirstCoinInfoId: Long?
                if (_stmtAndReturn.isNull(_columnIndexOfFirstCoinInfoId)) {
                    _tmpFirstCoinInfoId = null
                } else {
                    _tmpFirstCoinInfoId = _stmtAndReturn.getLong(_columnIndexOfFirstCoinInfoId)
                }
                val _tmpDate: Long
                _tmpDate = _stmtAndReturn.getLong(_columnIndexOfDate)
                // The argument order must match the constructor, because all the ids are Long or
                // String and a swapped pair would still compile.
                _result = RecognitionHistoryRecordDb(_tmpId, _tmpTrackingId, _tmpUserObverseImageId, _tmpUserReverseImageId,
                    _tmpServerObjectIds, _tmpFirstServerObjectId, _tmpFirstCoinInfoId, _tmpDate)
            } else {
                // An unknown trackingId is not an error: the caller gets null.
                _result = null
            }
            return _result
        } finally {
            _stmtAndReturn.close()
        }
    }
}
