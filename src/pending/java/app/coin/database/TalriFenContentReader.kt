/*
 * Turns a content row and its related rows into one object by reading a single prepared statement
 * in two passes. The first pass only collects content ids as keys of two maps. The callback then
 * fills those maps from the same connection. After a reset, the second pass builds the content
 * entity and attaches the list and mark stored under its id. The maps are the only state shared by
 * the passes and the callback, so the callback has to run between the two passes for the related
 * data to appear.
 */
package app.coin.database

import androidx.collection.ArrayMap
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import coin.identifier.core.database.model.LangDb
import coin.identifier.core.database.model.OfficialSetCoinSideDb
import app.database.entity.TalriFenCollectingMarkDb
import app.database.entity.TalriFenContentDb
import app.database.entity.TalriFenCoinDb
import app.database.entity.TalriFenContentWithCoinsDb
import entity.RecognitionHistoryRecordDb

/**
 * Variant 0 loads one TalriFenContentDb by the contentId in ScopeDSL, with its coins and
 * collecting mark filled through the callback in TalriFen. Any other variant inserts
 * TalriFen as a RecognitionHistoryRecordDb through the RecordDao held in ScopeDSL.
 */
class TalriFenContentReader(
    val variant: Int,
    val ScopeDSL: Any?,
    val TalriFen: Any?
) : kotlin.Function1<Any?, Any?> {
    /**
     * p1 is always the SQLiteConnection. The two Any? constructor fields are cast to different
     * types depending on variant.
     */
    override fun invoke(p1: Any?): Any? {
        when (variant) {
            0 -> {
                val contentId = ScopeDSL as String
                val callback = TalriFen as TalriFenContentCallback
                val _connection = p1 as SQLiteConnection
                val _stmt: SQLiteStatement =
                    _connection.prepare("SELECT * FROM TalriFenContentDb WHERE contentId = ?")
                try {
                    // SQLite parameters are numbered from 1, so the single ? takes index 1.
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, contentId)
                    val _columnIndexOfContentId: Int = getColumnIndexOrThrow(_stmt,
                            "contentId")
                    val _columnIndexOfLang: Int = getColumnIndexOrThrow(_stmt, "lang")
                    val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
                    val _columnIndexOfBannerBg: Int = getColumnIndexOrThrow(_stmt,
                            "bannerBg")
                    val _columnIndexOfBannerImage: Int = getColumnIndexOrThrow(_stmt,
                            "bannerImage")
                    val _columnIndexOfPreviewImageBg: Int = getColumnIndexOrThrow(_stmt,
                            "previewImageBg")
                    val _columnIndexOfPreviewImage: Int = getColumnIndexOrThrow(_stmt,
                            "previewImage")
                    val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt,
                            "description")
                    val _columnIndexOfSide: Int = getColumnIndexOrThrow(_stmt, "side")
                    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                    // Both maps are keyed by contentId. The coin map starts each key with an empty
                    // mutable list and the mark map with null, so every id seen has an entry even
                    // if the callback finds nothing for it.
                    val _collectionCoinsByContentId: ArrayMap<String, MutableList<TalriFenCoinDb>> =
                        ArrayMap()
                    val _collectionCollectingCoinsByContentId:
                            ArrayMap<String, TalriFenCollectingMarkDb?> = ArrayMap()
                    while (_stmt.step()) {
                        val _tmpKey: String
                        _tmpKey = _stmt.getText(_columnIndexOfContentId)
                        // The containsKey check keeps an existing list when the same id appears
                        // again, so a duplicate never replaces a list; the mark map is simply set
                        // to null again.
                        if (!_collectionCoinsByContentId.containsKey(_tmpKey)) {
                            _collectionCoinsByContentId.put(_tmpKey, mutableListOf())
                        }
                        val _tmpKey_1: String
                        _tmpKey_1 = _stmt.getText(_columnIndexOfContentId)
                        _collectionCollectingCoinsByContentId.put(_tmpKey_1, null)
                    }
                    // reset rewinds the statement to before the first row and leaves the bound
                    // contentId in place, so the same rows can be stepped again after the
                    // callbacks have filled the maps.
                    _stmt.reset()
                    // Both calls get the shared connection and the maps. They have to run before
                    // the second step so that the lists and marks are in place when the result is
                    // assembled.
                    callback.fillCoinsByContentId(_connection, _collectionCoinsByContentId)
                    callback.fillCollectingMarks(_connection, _collectionCollectingCoinsByContentId)
                    val _result: TalriFenContentWithCoinsDb
                    // Only the first matching row is used. A query that matches no row ends in
                    // error below, which throws IllegalStateException.
                    if (_stmt.step()) {
                        val _tmpContent: TalriFenContentDb?
                        val _tmpContentId: String
                        _tmpContentId = _stmt.getText(_columnIndexOfContentId)
                        val _tmpLang: LangDb
                        val _tmp: String
                        _tmp = _stmt.getText(_columnIndexOfLang)
                        // When fromValue returns null for the stored text, the language defaults
                        // to LangDb.EN instead of failing.
                        _tmpLang = LangDb.fromValue(_tmp) ?: LangDb.EN
                        val _tmpDate: Long
                        _tmpDate = _stmt.getLong(_columnIndexOfDate)
                        val _tmpBannerBg: String
                        _tmpBannerBg = _stmt.getText(_columnIndexOfBannerBg)
                        val _tmpBannerImage: String
                        _tmpBannerImage = _stmt.getText(_columnIndexOfBannerImage)
                        val _tmpPreviewImageBg: String
                        _tmpPreviewImageBg = _stmt.getText(_columnIndexOfPreviewImageBg)
                        val _tmpPreviewImage: String
                        _tmpPreviewImage = _stmt.getText(_columnIndexOfPreviewImage)
                        val _tmpDescription: String
                        _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                        val _tmpSide: OfficialSetCoinSideDb?
                        val _tmp_1: String?
                        if (_stmt.isNull(_columnIndexOfSide)) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = _stmt.getText(_columnIndexOfSide)
                        }
                        // A NULL side stays null. A non-null text that matches no entry's value
                        // makes first throw NoSuchElementException, so an unknown side value fails
                        // the whole read.
                        _tmpSide = _tmp_1?.let { value ->
                            OfficialSetCoinSideDb.entries.first { it.value == value }
                        }
                        val _tmpTitle: String
                        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                        _tmpContent =
                            TalriFenContentDb(_tmpContentId,_tmpLang,_tmpDate,_tmpBannerBg,_tmpBannerImage,_tmpPreviewImageBg,_tmpPreviewImage,_tmpDescription,_tmpSide,_tmpTitle)
                        val _tmpCoinsTmpKey: String
                        _tmpCoinsTmpKey = _stmt.getText(_columnIndexOfContentId)
                        // getValue cannot miss here, because the first pass put an entry for every
                        // contentId the query returned, including this one.
                        val _tmpCoins: MutableList<TalriFenCoinDb> =
                                _collectionCoinsByContentId
                                .getValue(_tmpCoinsTmpKey)
                        val _tmpContributingUsersCollectingTmpKey: String
                        _tmpContributingUsersCollectingTmpKey = _stmt.getText(_columnIndexOfContentId)
                        // The key always exists from the first pass, so a null here means the
                        // callback set no mark for this id.
                        val _tmpContributingUsersCollectingDirect:
                                TalriFenCollectingMarkDb? =
                                _collectionCollectingCoinsByContentId.get(_tmpContributingUsersCollectingTmpKey)
                        _result =
                            TalriFenContentWithCoinsDb(_tmpContent,_tmpCoins,_tmpContributingUsersCollectingDirect)
                    } else {
                        error("The query result was empty, but expected a single row to return a NON-NULL object of type <app.database.entity.TalriFenContentWithCoinsDb>.")
                    }
                    return _result
                } finally {
                    // The statement is closed on every exit, including the empty-result error and
                    // any failure inside the callbacks.
                    _stmt.close()
                }
            }
            else -> {
                val _connection = p1 as SQLiteConnection
                // Returns whatever the dao's insert adapter returns for the record. In this branch
                // ScopeDSL must be a RecordDao and TalriFen a RecognitionHistoryRecordDb, or the
                // casts throw ClassCastException.
                return (ScopeDSL as RecordDao).insertAdapter.insert(_connection, TalriFen as RecognitionHistoryRecordDb)
            }
        }
    }
}
