/*
 * Produces the list behind observeExploreByType: the newest explore items of one content type,
 * each paired with its read mark. It is passed in as a function over a connection and runs one
 * statement twice. The first pass gathers content ids. The dao's loadReadMarks then fetches the
 * marks for those ids, and the second pass builds the result rows.
 */
package app.coin.database

import androidx.collection.ArrayMap
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.database.entity.ExploreContentAndReadMarkDb
import app.database.entity.ExploreContentDb
import app.database.entity.ExploreContentReadMarkDb
import coin.identifier.core.database.model.ExploreContentTypeDb
import coin.identifier.core.database.model.LangDb

/**
 * dao supplies loadReadMarks; contentType and limit become the two bound parameters.
 */
internal class ExploreContentByTypeQuery(private val dao: ExploreContentDaoImpl, private val contentType: ExploreContentTypeDb, private val limit: Int) : Function1<SQLiteConnection, List<ExploreContentAndReadMarkDb>> {
    override operator fun invoke(p1: SQLiteConnection): List<ExploreContentAndReadMarkDb> {
        val _connection: SQLiteConnection = p1
        // Rows come newest date first, and LIMIT caps the count: with limit 5 and 12 matching
        // rows, only the 5 latest are returned.
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM ExploreContentDb WHERE contentType = ? ORDER BY date DESC LIMIT ?")
        try {
            var _argIndex: Int = 1
            // The type is bound as its enum name, the same text the adapters write and valueOf
            // reads back. The when is exhaustive, so a new enum entry will not compile until it is
            // mapped here.
            val _tmpContentTypeValue: String = when (contentType) {
                ExploreContentTypeDb.VIDEO -> "VIDEO"
                ExploreContentTypeDb.DAILY_INSIGHT -> "DAILY_INSIGHT"
            }
            _stmt.bindText(_argIndex, _tmpContentTypeValue)
            _argIndex = 2
            _stmt.bindLong(_argIndex, limit.toLong())
            val _columnIndexOfContentId: Int = getColumnIndexOrThrow(_stmt, "contentId")
            val _columnIndexOfRef: Int = getColumnIndexOrThrow(_stmt, "ref")
            val _columnIndexOfLang: Int = getColumnIndexOrThrow(_stmt, "lang")
            val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
            val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
            val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
            val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
            val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "videoId")
            // Keys are content ids with null values, and a repeated id collapses into one key.
            val _collectionReadMarks: ArrayMap<String, ExploreContentReadMarkDb?> = ArrayMap<String, ExploreContentReadMarkDb?>()
            while (_stmt.step()) {
                val _tmpKey: String = _stmt.getText(_columnIndexOfContentId)
                _collectionReadMarks.put(_tmpKey, null)
            }
            // reset rewinds the statement and keeps its bindings, so the second loop reads the
            // same rows again from the start.
            _stmt.reset()
            dao.loadReadMarks(_connection, _collectionReadMarks)
            val _result: MutableList<ExploreContentAndReadMarkDb> = mutableListOf<ExploreContentAndReadMarkDb>()
            while (_stmt.step()) {
                val _item: ExploreContentAndReadMarkDb
                val _tmpContentId: String = _stmt.getText(_columnIndexOfContentId)
                val _tmpRef: String = _stmt.getText(_columnIndexOfRef)
                val _tmpLang: LangDb
                val _tmp: String = _stmt.getText(_columnIndexOfLang)
                // A lang value for which LangDb.fromValue returns null falls back to EN instead of
                // failing.
                _tmpLang = LangDb.fromValue(_tmp) ?: LangDb.EN
                val _tmpContentType: ExploreContentTypeDb
                val _tmp_1: String = _stmt.getText(_columnIndexOfContentType)
                // valueOf throws IllegalArgumentException for a stored name that matches no entry.
                _tmpContentType = ExploreContentTypeDb.valueOf(_tmp_1)
                val _tmpDate: Long = _stmt.getLong(_columnIndexOfDate)
                val _tmpImage: String?
                if (_stmt.isNull(_columnIndexOfImage)) {
                    _tmpImage = null
                } else {
                    _tmpImage = _stmt.getText(_columnIndexOfImage)
                }
                val _tmpTitle: String?
                if (_stmt.isNull(_columnIndexOfTitle)) {
                    _tmpTitle = null
                } else {
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                }
                val _tmpVideoId: String?
                if (_stmt.isNull(_columnIndexOfVideoId)) {
                    _tmpVideoId = null
                } else {
                    _tmpVideoId = _stmt.getText(_columnIndexOfVideoId)
                }
                val _tmpContent: ExploreContentDb = ExploreContentDb(_tmpContentId,_tmpRef,_tmpLang,_tmpContentType,_tmpDate,_tmpImage,_tmpTitle,_tmpVideoId)
                val _tmpReadMark: ExploreContentReadMarkDb?
                val _tmpKey_1: String = _stmt.getText(_columnIndexOfContentId)
                // The mark is null when no ExploreContentReadMarkDb row exists for this id.
                _tmpReadMark = _collectionReadMarks.get(_tmpKey_1)
                _item = ExploreContentAndReadMarkDb(_tmpContent,_tmpReadMark)
                _result.add(_item)
            }
            return _result
        } finally {
            // Closing in finally covers both passes and any throw from loadReadMarks or from
            // mapping.
            _stmt.close()
        }
    }
}
