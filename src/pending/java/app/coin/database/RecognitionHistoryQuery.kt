/*
 * Picks behaviour by kind. Kind 0 reads every RecognitionHistoryRecordDb row into a list of
 * RecognitionHistoryRecord, kind 2 does nothing, and kind 1 or any other value takes a Glide
 * RequestBuilder, calls its d method and sets a placeholder resource on the result. The row
 * mapping uses the same columns and null handling as RecognitionHistoryByTrackingIdQuery but keeps
 * every row instead of only the first.
 */
package app.coin.database

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.database.entity.RecognitionHistoryRecord
import com.bumptech.glide.RequestBuilder

class RecognitionHistoryQuery(private val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val _connection = p1 as SQLiteConnection
                // With no WHERE or ORDER BY, rows come back in no stated order, and an empty table
                // yields an empty list rather than null.
                val _stmtAndReturn = _connection.prepare("SELECT * FROM RecognitionHistoryRecordDb")
                try {
                    // Column indexes are looked up once before the loop, and a missing column
                    // throws before any row is read.
                    val _columnIndexOfId = getColumnIndexOrThrow(_stmtAndReturn, "id")
                    val _columnIndexOfTrackingId = getColumnIndexOrThrow(_stmtAndReturn, "trackingId")
                    val _columnIndexOfUserObverseImageId =
                        getColumnIndexOrThrow(_stmtAndReturn, "userObverseImageId")
                    val _columnIndexOfUserReverseImageId =
                        getColumnIndexOrThrow(_stmtAndReturn, "userReverseImageId")
                    val _columnIndexOfServerObjectIds =
                        getColumnIndexOrThrow(_stmtAndReturn, "serverObjectIds")
                    val _columnIndexOfFirstServerObjectId =
                        getColumnIndexOrThrow(_stmtAndReturn, "firstServerObjectId")
                    val _columnIndexOfFirstCoinInfoId =
                        getColumnIndexOrThrow(_stmtAndReturn, "firstCoinInfoId")
                    val _columnIndexOfDate = getColumnIndexOrThrow(_stmtAndReturn, "date")
                    val _result = mutableListOf<RecognitionHistoryRecord>()
                    while (_stmtAndReturn.step()) {
                        val _item: RecognitionHistoryRecord
                        val _tmpId = _stmtAndReturn.getLong(_columnIndexOfId)
                        val _tmpTrackingId = _stmtAndReturn.getLong(_columnIndexOfTrackingId)
                        val _tmpUserObverseImageId =
                            _stmtAndReturn.getLong(_columnIndexOfUserObverseImageId)
                        val _tmpUserReverseImageId =
                            _stmtAndReturn.getLong(_columnIndexOfUserReverseImageId)
                        val _tmpServerObjectIds = _stmtAndReturn.getText(_columnIndexOfServerObjectIds)
                        val _tmpFirstServerObjectId =
                            _stmtAndReturn.getText(_columnIndexOfFirstServerObjectId)
                        // firstCoinInfoId is the only nullable column, and the isNull check keeps
                        // a NULL from becoming 0.
                        val _tmpFirstCoinInfoId: Long?
                        if (_stmtAndReturn.isNull(_columnIndexOfFirstCoinInfoId)) {
                            _tmpFirstCoinInfoId = null
                        } else {
                            _tmpFirstCoinInfoId = _stmtAndReturn.getLong(_columnIndexOfFirstCoinInfoId)
                        }
                        val _tmpDate = _stmtAndReturn.getLong(_columnIndexOfDate)
                        // The arguments follow the constructor order; swapping the two Long image
                        // ids would compile but mix up obverse and reverse.
                        _item = RecognitionHistoryRecord(_tmpId, _tmpTrackingId,
                            _tmpUserObverseImageId, _tmpUserReverseImageId, _tmpServerObjectIds,
                            _tmpFirstServerObjectId, _tmpFirstCoinInfoId, _tmpDate)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _stmtAndReturn.close()
                }
            }
            1 -> {
                val it = p1 as RequestBuilder<*>
                // The result of d() is cast to RequestBuilder, and the builder returned by
                // placeholder is what the caller gets back.
                val image = (it.d() as RequestBuilder<*>).placeholder(2131231104)
                return image
            }
            2 -> {
                // Kind 2 ignores its argument.
                return Unit
            }
            else -> {
                val it = p1 as RequestBuilder<*>
                // This repeats kind 1, so every kind above 2 behaves the same as kind 1.
                val image = (it.d() as RequestBuilder<*>).placeholder(2131231104)
                return image
            }
        }
    }
}
