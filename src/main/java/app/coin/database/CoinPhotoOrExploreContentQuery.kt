/*
 * Runs one of two read queries on a connection, chosen by queryIndex, and returns the mapped
 * result as Any?. Index 0 returns the ordered photo list for one coinInCollectionLocalId. Any
 * other index returns the ExploreContentDb whose contentId is id, or null. Both branches bind id
 * as text, resolve column positions by name, and close the statement in a finally block, so a
 * failed mapping still releases it. Callers must cast the result to the type that matches the
 * index they passed.
 */
package app.coin.database

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.database.entity.CoinInCollectionUserPhotoDb
import app.database.entity.ExploreContentDb
import coin.identifier.core.database.model.ExploreContentTypeDb
import coin.identifier.core.database.model.LangDb

// queryIndex 0 lists the photos of a coin in a collection; any other value loads one explore content entry.
class CoinPhotoOrExploreContentQuery(val id: String, val queryIndex: Int) : (SQLiteConnection) -> Any? {
    /**
     * The when is the only branch point; each arm returns from inside its try, so the finally runs
     * after the result is built.
     */
    override fun invoke(_connection: SQLiteConnection): Any? {
        when (queryIndex) {
            0 -> {
                // ORDER BY id gives the photos in ascending id order, matching
                // CoinPhotoDao_Impl.findSettingValue.
                val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM CoinInCollectionUserPhotoDb WHERE coinInCollectionLocalId = ? ORDER BY id")
                try {
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, id)
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfCoinCollectionLocalId: Int = getColumnIndexOrThrow(_stmt,
                            "coinCollectionLocalId")
                    val _columnIndexOfCoinInCollectionLocalId: Int = getColumnIndexOrThrow(_stmt,
                            "coinInCollectionLocalId")
                    val _columnIndexOfPhoto: Int = getColumnIndexOrThrow(_stmt, "photo")
                    // The list starts empty and stays empty when the coin has no photos, so this
                    // branch never returns null.
                    val _result: MutableList<CoinInCollectionUserPhotoDb> = ArrayList()
                    while (_stmt.step()) {
                        val _item: CoinInCollectionUserPhotoDb
                        val _tmpId: Long
                        // All four photo columns are read without isNull checks because the entity
                        // fields are non-null.
                        _tmpId = _stmt.getLong(_columnIndexOfId)
                        val _tmpCoinCollectionLocalId: String
                        _tmpCoinCollectionLocalId = _stmt.getText(_columnIndexOfCoinCollectionLocalId)
                        val _tmpCoinInCollectionLocalId: String
                        _tmpCoinInCollectionLocalId = _stmt.getText(_columnIndexOfCoinInCollectionLocalId)
                        val _tmpPhoto: String
                        _tmpPhoto = _stmt.getText(_columnIndexOfPhoto)
                        _item =
                                CoinInCollectionUserPhotoDb(_tmpId,_tmpCoinCollectionLocalId,_tmpCoinInCollectionLocalId,_tmpPhoto)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            else -> {
                // Any queryIndex other than 0, including negatives, lands here.
                val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM ExploreContentDb WHERE contentId = ?")
                try {
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, id)
                    val _columnIndexOfContentId: Int = getColumnIndexOrThrow(_stmt, "contentId")
                    val _columnIndexOfRef: Int = getColumnIndexOrThrow(_stmt, "ref")
                    val _columnIndexOfLang: Int = getColumnIndexOrThrow(_stmt, "lang")
                    val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
                    val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
                    val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
                    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                    val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "videoId")
                    val _result: ExploreContentDb?
                    if (_stmt.step()) {
                        val _tmpContentId: String
                        _tmpContentId = _stmt.getText(_columnIndexOfContentId)
                        val _tmpRef: String
                        _tmpRef = _stmt.getText(_columnIndexOfRef)
                        val _tmpLang: LangDb
                        val _tmp: String
                        // The lang value is stored as text and converted through LangDb.fromValue
                        // rather than valueOf, so it can yield null and take the fallback below.
                        _tmp = _stmt.getText(_columnIndexOfLang)
                        // Unknown language values fall back to English.
                        _tmpLang = LangDb.fromValue(_tmp) ?: LangDb.EN
                        val _tmpContentType: ExploreContentTypeDb
                        val _tmp_1: String
                        _tmp_1 = _stmt.getText(_columnIndexOfContentType)
                        // valueOf needs the stored text to equal an enum constant name exactly and
                        // throws IllegalArgumentException otherwise; unlike lang, there is no
                        // fallback, and the statement is still closed by finally.
                        _tmpContentType = ExploreContentTypeDb.valueOf(_tmp_1)
                        val _tmpDate: Long
                        // The date is a non-null integer column, read straight into a Long.
                        _tmpDate = _stmt.getLong(_columnIndexOfDate)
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
                        // The positional arguments follow the ExploreContentDb constructor order.
                        _result =
                                ExploreContentDb(_tmpContentId,_tmpRef,_tmpLang,_tmpContentType,_tmpDate,_tmpImage,_tmpTitle,_tmpVideoId)
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
        }
    }
}
