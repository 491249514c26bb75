/*
 * Bundles several unrelated callbacks behind one Function1 and picks one by kind. Kind 0 deletes a
 * collection coin by localId, 1 loads all explore content newest first with read marks attached, 2
 * reacts to a result string, 3 hides a loading layout, and any other value looks up an entry in a
 * MatchGroupCollection. marker carries whatever the chosen branch needs, so kind and marker's type
 * must agree or a cast throws ClassCastException. The query branches take a SQLiteConnection and
 * close their statement in finally.
 */
package app.coin.database

import android.view.View
import androidx.collection.ArrayMap
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.database.entity.ExploreContentAndReadMarkDb
import app.database.entity.ExploreContentDb
import app.database.entity.ExploreContentReadMarkDb
import app.databinding.LoadingLayoutBinding
import app.identification.ui.CoinIdentificationResultFragment
import coin.identifier.core.database.model.ExploreContentTypeDb
import coin.identifier.core.database.model.LangDb

class ExploreAndCoinActionQuery(
    private val marker: Any?,
    private val kind: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val _connection = p1 as SQLiteConnection
                // Kind 0 removes the row outright, unlike UpdateCoinDeletedQuery, which only flags
                // it; marker must be the localId String.
                val _stmtAndReturn = _connection.prepare("DELETE FROM CoinInCollectionDb WHERE localId = ?")
                try {
                    var _argIndex = 1
                    _stmtAndReturn.bindText(_argIndex, marker as String)
                    _stmtAndReturn.step()
                } finally {
                    _stmtAndReturn.close()
                }
                return Unit
            }
            1 -> {
                // Kind 1 uses marker only as the DAO whose loadReadMarks fills in the marks.
                val `this$0` = marker as ExploreContentDaoImpl
                val _connection = p1 as SQLiteConnection
                val _stmtAndReturn = _connection.prepare("SELECT * FROM ExploreContentDb ORDER BY date DESC")
                try {
                    val _columnIndexOfContentId = getColumnIndexOrThrow(_stmtAndReturn, "contentId")
                    val _columnIndexOfRef = getColumnIndexOrThrow(_stmtAndReturn, "ref")
                    val _columnIndexOfLang = getColumnIndexOrThrow(_stmtAndReturn, "lang")
                    val _columnIndexOfContentType = getColumnIndexOrThrow(_stmtAndReturn, "contentType")
                    val _columnIndexOfDate = getColumnIndexOrThrow(_stmtAndReturn, "date")
                    val _columnIndexOfImage = getColumnIndexOrThrow(_stmtAndReturn, "image")
                    val _columnIndexOfTitle = getColumnIndexOrThrow(_stmtAndReturn, "title")
                    val _columnIndexOfVideoId = getColumnIndexOrThrow(_stmtAndReturn, "videoId")
                    // First pass collects the content ids so the read marks can be loaded in one go.
                    val _collectionContentId = ArrayMap<String, ExploreContentReadMarkDb?>()
                    while (_stmtAndReturn.step()) {
                        val _key: String
                        _key = _stmtAndReturn.getText(_columnIndexOfContentId)
                        // Each id is stored with a null value, and a repeated contentId keeps a
                        // single entry.
                        _collectionContentId.put(_key, null)
                    }
                    // reset rewinds the statement so the second loop reads the same rows again
                    // from the first.
                    _stmtAndReturn.reset()
                    // This runs between the two passes with the id map, and the second loop reads
                    // each row's mark from that map, so an id still mapped to null yields an item
                    // with no mark.
                    `this$0`.loadReadMarks(_connection, _collectionContentId)
                    val _result = mutableListOf<ExploreContentAndReadMarkDb>()
                    while (_stmtAndReturn.step()) {
                        val _item: ExploreContentAndReadMarkDb
                        val _tmpContent: ExploreContentDb
                        val _tmpContentId: String
                        _tmpContentId = _stmtAndReturn.getText(_columnIndexOfContentId)
                        val _tmpRef: String
                        _tmpRef = _stmtAndReturn.getText(_columnIndexOfRef)
                        val _tmpLang: LangDb
                        // When fromValue gives null for the stored value, the row falls back to EN
                        // instead of failing.
                        _tmpLang = LangDb.fromValue(_stmtAndReturn.getText(_columnIndexOfLang)) ?:
                                LangDb.EN
                        val _tmpContentType: ExploreContentTypeDb
                        // valueOf throws IllegalArgumentException for a stored name that is not an
                        // ExploreContentTypeDb constant, whereas lang falls back to EN.
                        _tmpContentType = ExploreContentTypeDb.valueOf(_stmtAndReturn.getText(_columnIndexOfContentType))
                        val _tmpDate: Long
                        _tmpDate = _stmtAndReturn.getLong(_columnIndexOfDate)
                        // image, title and videoId are nullable columns, so each is checked with
                        // isNull before it is read as text.
                        val _tmpImage: String?
                        if (_stmtAndReturn.isNull(_columnIndexOfImage)) {
                            _tmpImage = null
                        } else {
                            _tmpImage = _stmtAndReturn.getText(_columnIndexOfImage)
                        }
                        val _tmpTitle: String?
                        if (_stmtAndReturn.isNull(_columnIndexOfTitle)) {
                            _tmpTitle = null
                        } else {
                            _tmpTitle = _stmtAndReturn.getText(_columnIndexOfTitle)
                        }
                        val _tmpVideoId: String?
                        if (_stmtAndReturn.isNull(_columnIndexOfVideoId)) {
                            _tmpVideoId = null
                        } else {
                            _tmpVideoId = _stmtAndReturn.getText(_columnIndexOfVideoId)
                        }
                        _tmpContent = ExploreContentDb(_tmpContentId, _tmpRef, _tmpLang, _tmpContentType,
                            _tmpDate, _tmpImage, _tmpTitle, _tmpVideoId)
                        // The contentId is read again from the current row to find its entry in
                        // the map filled by loadReadMarks.
                        val _tmpReadMark: ExploreContentReadMarkDb?
                        _tmpReadMark = _collectionContentId.get(_stmtAndReturn.getText(_columnIndexOfContentId))
                        _item = ExploreContentAndReadMarkDb(_tmpContent, _tmpReadMark)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _stmtAndReturn.close()
                }
            }
            2 -> {
                // Kind 2 treats p1 as a result key; only "result_cancel" calls observerView on the
                // fragment in marker, and any other value is ignored.
                val it = p1 as String
                if (it == "result_cancel") {
                    (marker as CoinIdentificationResultFragment).observerView()
                }
                return Unit
            }
            3 -> {
                (marker as LoadingLayoutBinding).loadingLayout.visibility = View.GONE
                return Unit
            }
            else -> {
                // Any other kind treats p1 as an Int, passes it to get on the MatchGroupCollection
                // in marker and returns the result as is.
                val result = p1 as Int
                val invoke = (marker as MatchGroupCollection).get(result)
                return invoke
            }
        }
    }
}
