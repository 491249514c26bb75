/*
 * Runs either a delete or a single-row read on a connection, chosen by queryIndex. Index 0 removes
 * every photo whose coinCollectionLocalId equals id and returns Unit. Any other index maps the
 * TalriFenContentDb row whose contentId equals id. Each branch prepares its own statement and
 * closes it in finally, so a failing step or mapping still releases it.
 */
package app.coin.database

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.database.entity.TalriFenContentDb
import coin.identifier.core.database.model.LangDb
import coin.identifier.core.database.model.OfficialSetCoinSideDb

// queryIndex 0 deletes the photos of a collection; any other value loads one official set content entry.
class PhotoDeleteOrTalriFenContentQuery(val id: String, val queryIndex: Int) : (SQLiteConnection) -> Any? {
    /**
     * Returns Unit after the delete for 0. Otherwise it returns an TalriFenContentDb, or null
     * when no row matches.
     */
    override fun invoke(_connection: SQLiteConnection): Any? {
        when (queryIndex) {
            0 -> {
                // This is the same DELETE as CoinPhotoDao_Impl.findSetting, run here as a
                // connection block.
                val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM CoinInCollectionUserPhotoDb WHERE coinCollectionLocalId = ?")
                try {
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, id)
                    // One step executes the DELETE; zero matching rows is not an error.
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
                // Unit is returned outside the try so that the delete branch still yields a value
                // for the Any? result.
                return Unit
            }
            else -> {
                // Every queryIndex other than 0 reads content instead.
                val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM TalriFenContentDb WHERE contentId = ?")
                try {
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, id)
                    val _columnIndexOfContentId: Int = getColumnIndexOrThrow(_stmt, "contentId")
                    val _columnIndexOfLang: Int = getColumnIndexOrThrow(_stmt, "lang")
                    val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
                    val _columnIndexOfBannerBg: Int = getColumnIndexOrThrow(_stmt, "bannerBg")
                    val _columnIndexOfBannerImage: Int = getColumnIndexOrThrow(_stmt, "bannerImage")
                    val _columnIndexOfPreviewImageBg: Int = getColumnIndexOrThrow(_stmt, "previewImageBg")
                    val _columnIndexOfPreviewImage: Int = getColumnIndexOrThrow(_stmt, "previewImage")
                    val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                    val _columnIndexOfSide: Int = getColumnIndexOrThrow(_stmt, "side")
                    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                    val _result: TalriFenContentDb?
                    if (_stmt.step()) {
                        val _tmpContentId: String
                        _tmpContentId = _stmt.getText(_columnIndexOfContentId)
                        val _tmpLang: LangDb
                        val _tmp: String
                        // The lang value is text converted by LangDb.fromValue, and a null result
                        // takes the fallback below.
                        _tmp = _stmt.getText(_columnIndexOfLang)
                        // Unknown language values fall back to English.
                        _tmpLang = LangDb.fromValue(_tmp) ?: LangDb.EN
                        val _tmpDate: Long
                        _tmpDate = _stmt.getLong(_columnIndexOfDate)
                        val _tmpBannerBg: String
                        // The banner, preview, description and title columns are read without
                        // isNull checks because the entity fields are non-null.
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
                        if (_tmp_1 == null) {
                            _tmpSide = null
                        } else {
                            // Matches on each entry's value property, not its name; first throws
                            // NoSuchElementException when the stored text equals no entry's value,
                            // and the finally block still closes the statement.
                            _tmpSide = OfficialSetCoinSideDb.entries.first { it.value == _tmp_1 }
                        }
                        val _tmpTitle: String
                        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                        // The positional arguments follow the TalriFenContentDb constructor order.
                        _result =
                                TalriFenContentDb(_tmpContentId,_tmpLang,_tmpDate,_tmpBannerBg,_tmpBannerImage,_tmpPreviewImageBg,_tmpPreviewImage,_tmpDescription,_tmpSide,_tmpTitle)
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
