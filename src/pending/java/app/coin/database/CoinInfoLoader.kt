/*
 * Runs one of three database actions chosen by an integer kind and reads the two untyped
 * constructor values differently for each kind. Kind 0 treats the invoke argument as a connection
 * and loads at most one CoinObjectInfoDb row for a server object id and language, turning every
 * column into the entity and decoding the pipe-joined list columns. Kind 1 upserts an
 * ExploreContentReadMarkDb through a DAO's upsertion adapter, and any other kind passes a
 * LongSparseCollection to CoinObjectInfoDaoImpl.loadCoinsByIds. The casts of first, second and
 * value are unchecked, so each caller must pair a kind with matching argument types or the cast
 * throws ClassCastException.
 */
package app.coin.database

import android.database.SQLException
import app.drasavo.DrasaVoParser
import app.collection.LongSparseCollection
import app.database.SqliteConnection
import app.database.SqliteStatement
import app.database.UpsertionAdapter
import app.database.entity.CoinGroups
import app.database.entity.CoinObjectInfoDb
import app.database.entity.ExploreContentReadMarkDb
import app.database.util.getColumnIndexOrThrow
import coin.identifier.core.database.model.LangDb

/**
 * For kind 0, first and second are both String query arguments. For kind 1, first is the DAO and
 * second the entity. For any other kind, first is the DAO and second the connection, while the
 * invoke argument is the collection to fill.
 */
class CoinInfoLoader(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : (Any?) -> Any? {
    /**
     * Returns the loaded entity, or null, for kind 0 and Unit for the other kinds; the value
     * argument is a connection for kinds 0 and 1 but a collection for the last branch.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val _connection: SqliteConnection = value as SqliteConnection
                // LIMIT 1 caps the result at one row, so the single step below is enough.
                // Placeholder 1 gets the server object id from first and placeholder 2 the
                // language from second.
                val _stmt: SqliteStatement = _connection.prepare("SELECT * FROM CoinObjectInfoDb WHERE serverObjectId = ? AND lang = ? LIMIT 1")
                try {
                    var _argIndex: Int = 1
                    _stmt.bindString(_argIndex, first as String)
                    _argIndex = 2
                    _stmt.bindString(_argIndex, second as String)
                    // Because the query is SELECT *, every index is found by column name once
                    // before stepping and then reused. The mapping therefore does not depend on
                    // the order of the columns in the table.
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfServerObjectId: Int = getColumnIndexOrThrow(_stmt, "serverObjectId")
                    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                    val _columnIndexOfLang: Int = getColumnIndexOrThrow(_stmt, "lang")
                    val _columnIndexOfGroups: Int = getColumnIndexOrThrow(_stmt, "groups")
                    val _columnIndexOfObverseImage: Int = getColumnIndexOrThrow(_stmt, "obverseImage")
                    val _columnIndexOfReverseImage: Int = getColumnIndexOrThrow(_stmt, "reverseImage")
                    val _columnIndexOfMinPrice: Int = getColumnIndexOrThrow(_stmt, "minPrice")
                    val _columnIndexOfMaxPrice: Int = getColumnIndexOrThrow(_stmt, "maxPrice")
                    val _columnIndexOfIssuer: Int = getColumnIndexOrThrow(_stmt, "issuer")
                    val _columnIndexOfLoadTimeStamp: Int = getColumnIndexOrThrow(_stmt, "loadTimeStamp")
                    val _columnIndexOfKrauseNumber: Int = getColumnIndexOrThrow(_stmt, "krauseNumber")
                    val _columnIndexOfDenomination: Int = getColumnIndexOrThrow(_stmt, "denomination")
                    val _columnIndexOfYears: Int = getColumnIndexOrThrow(_stmt, "years")
                    val _columnIndexOfPeriod: Int = getColumnIndexOrThrow(_stmt, "period")
                    val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
                    val _columnIndexOfCoinType: Int = getColumnIndexOrThrow(_stmt, "coinType")
                    val _columnIndexOfComposition: Int = getColumnIndexOrThrow(_stmt, "composition")
                    val _columnIndexOfEdge: Int = getColumnIndexOrThrow(_stmt, "edge")
                    val _columnIndexOfShape: Int = getColumnIndexOrThrow(_stmt, "shape")
                    val _columnIndexOfCreator: Int = getColumnIndexOrThrow(_stmt, "creator")
                    val _columnIndexOfCreationDate: Int = getColumnIndexOrThrow(_stmt, "creationDate")
                    val _columnIndexOfDesignerReverse: Int = getColumnIndexOrThrow(_stmt, "designerReverse")
                    val _columnIndexOfDateReverse: Int = getColumnIndexOrThrow(_stmt, "dateReverse")
                    val _columnIndexOfLetteringReverse: Int = getColumnIndexOrThrow(_stmt, "letteringReverse")
                    val _columnIndexOfDesignerObverse: Int = getColumnIndexOrThrow(_stmt, "designerObverse")
                    val _columnIndexOfDateObverse: Int = getColumnIndexOrThrow(_stmt, "dateObverse")
                    val _columnIndexOfLetteringObverse: Int = getColumnIndexOrThrow(_stmt, "letteringObverse")
                    val _columnIndexOfWeightGr: Int = getColumnIndexOrThrow(_stmt, "weightGr")
                    val _columnIndexOfDiameterMm: Int = getColumnIndexOrThrow(_stmt, "diameterMm")
                    val _columnIndexOfThicknessMm: Int = getColumnIndexOrThrow(_stmt, "thicknessMm")
                    val _columnIndexOfUCoinLink: Int = getColumnIndexOrThrow(_stmt, "uCoinLink")
                    val _columnIndexOfFacts: Int = getColumnIndexOrThrow(_stmt, "facts")
                    val _columnIndexOfSimilarCoins: Int = getColumnIndexOrThrow(_stmt, "similarCoins")
                    val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "videoId")
                    val _columnIndexOfVideoName: Int = getColumnIndexOrThrow(_stmt, "videoName")
                    val _columnIndexOfVideoDescription: Int = getColumnIndexOrThrow(_stmt, "videoDescription")
                    val _result: CoinObjectInfoDb?
                    if (_stmt.step()) {
                        val _tmpId: Long
                        // Id and serverObjectId are read without an isNull check, so the mapping
                        // treats both columns as non-null.
                        _tmpId = _stmt.getLong(_columnIndexOfId)
                        val _tmpServerObjectId: String
                        _tmpServerObjectId = _stmt.getString(_columnIndexOfServerObjectId)
                        val _tmpName: String?
                        if (_stmt.isNull(_columnIndexOfName)) {
                            _tmpName = null
                        } else {
                            _tmpName = _stmt.getString(_columnIndexOfName)
                        }
                        val _tmpLang: LangDb
                        val _tmp: String
                        _tmp = _stmt.getString(_columnIndexOfLang)
                        // The stored language text is turned back into a LangDb. Text that
                        // fromValue cannot map gives null, and that case falls back to LangDb.EN
                        // so loading still succeeds.
                        val _tmpLang_1 = LangDb.fromValue(_tmp)
                        _tmpLang = _tmpLang_1 ?: LangDb.EN
                        val _tmpGroups: CoinGroups
                        val _tmp_1: String
                        _tmp_1 = _stmt.getString(_columnIndexOfGroups)
                        // The groups column is read as a non-null string and turned into
                        // CoinGroups by DrasaVoParser. There is no isNull guard for it.
                        _tmpGroups = DrasaVoParser.parseCoinGroups(_tmp_1)
                        val _tmpObverseImage: String?
                        if (_stmt.isNull(_columnIndexOfObverseImage)) {
                            _tmpObverseImage = null
                        } else {
                            _tmpObverseImage = _stmt.getString(_columnIndexOfObverseImage)
                        }
                        val _tmpReverseImage: String?
                        if (_stmt.isNull(_columnIndexOfReverseImage)) {
                            _tmpReverseImage = null
                        } else {
                            _tmpReverseImage = _stmt.getString(_columnIndexOfReverseImage)
                        }
                        val _tmpMinPrice: Double?
                        if (_stmt.isNull(_columnIndexOfMinPrice)) {
                            _tmpMinPrice = null
                        } else {
                            _tmpMinPrice = _stmt.getDouble(_columnIndexOfMinPrice)
                        }
                        val _tmpMaxPrice: Double?
                        if (_stmt.isNull(_columnIndexOfMaxPrice)) {
                            _tmpMaxPrice = null
                        } else {
                            _tmpMaxPrice = _stmt.getDouble(_columnIndexOfMaxPrice)
                        }
                        val _tmpIssuer: String?
                        if (_stmt.isNull(_columnIndexOfIssuer)) {
                            _tmpIssuer = null
                        } else {
                            _tmpIssuer = _stmt.getString(_columnIndexOfIssuer)
                        }
                        val _tmpLoadTimeStamp: Long
                        // The load time stamp is read as a plain long with no null check.
                        _tmpLoadTimeStamp = _stmt.getLong(_columnIndexOfLoadTimeStamp)
                        // Each optional text column below maps NULL to null and otherwise copies
                        // the string unchanged.
                        val _tmpKrauseNumber: String?
                        if (_stmt.isNull(_columnIndexOfKrauseNumber)) {
                            _tmpKrauseNumber = null
                        } else {
                            _tmpKrauseNumber = _stmt.getString(_columnIndexOfKrauseNumber)
                        }
                        val _tmpDenomination: String?
                        if (_stmt.isNull(_columnIndexOfDenomination)) {
                            _tmpDenomination = null
                        } else {
                            _tmpDenomination = _stmt.getString(_columnIndexOfDenomination)
                        }
                        val _tmpYears: String?
                        if (_stmt.isNull(_columnIndexOfYears)) {
                            _tmpYears = null
                        } else {
                            _tmpYears = _stmt.getString(_columnIndexOfYears)
                        }
                        val _tmpPeriod: String?
                        if (_stmt.isNull(_columnIndexOfPeriod)) {
                            _tmpPeriod = null
                        } else {
                            _tmpPeriod = _stmt.getString(_columnIndexOfPeriod)
                        }
                        val _tmpSubject: String?
                        if (_stmt.isNull(_columnIndexOfSubject)) {
                            _tmpSubject = null
                        } else {
                            _tmpSubject = _stmt.getString(_columnIndexOfSubject)
                        }
                        val _tmpCoinType: String?
                        if (_stmt.isNull(_columnIndexOfCoinType)) {
                            _tmpCoinType = null
                        } else {
                            _tmpCoinType = _stmt.getString(_columnIndexOfCoinType)
                        }
                        val _tmpComposition: String?
                        if (_stmt.isNull(_columnIndexOfComposition)) {
                            _tmpComposition = null
                        } else {
                            _tmpComposition = _stmt.getString(_columnIndexOfComposition)
                        }
                        val _tmpEdge: String?
                        if (_stmt.isNull(_columnIndexOfEdge)) {
                            _tmpEdge = null
                        } else {
                            _tmpEdge = _stmt.getString(_columnIndexOfEdge)
                        }
                        val _tmpShape: String?
                        if (_stmt.isNull(_columnIndexOfShape)) {
                            _tmpShape = null
                        } else {
                            _tmpShape = _stmt.getString(_columnIndexOfShape)
                        }
                        val _tmpCreator: String?
                        if (_stmt.isNull(_columnIndexOfCreator)) {
                            _tmpCreator = null
                        } else {
                            _tmpCreator = _stmt.getString(_columnIndexOfCreator)
                        }
                        val _tmpCreationDate: String?
                        if (_stmt.isNull(_columnIndexOfCreationDate)) {
                            _tmpCreationDate = null
                        } else {
                            _tmpCreationDate = _stmt.getString(_columnIndexOfCreationDate)
                        }
                        val _tmpDesignerReverse: String?
                        if (_stmt.isNull(_columnIndexOfDesignerReverse)) {
                            _tmpDesignerReverse = null
                        } else {
                            _tmpDesignerReverse = _stmt.getString(_columnIndexOfDesignerReverse)
                        }
                        val _tmpDateReverse: String?
                        if (_stmt.isNull(_columnIndexOfDateReverse)) {
                            _tmpDateReverse = null
                        } else {
                            _tmpDateReverse = _stmt.getString(_columnIndexOfDateReverse)
                        }
                        val _tmpLetteringReverse: String?
                        if (_stmt.isNull(_columnIndexOfLetteringReverse)) {
                            _tmpLetteringReverse = null
                        } else {
                            _tmpLetteringReverse = _stmt.getString(_columnIndexOfLetteringReverse)
                        }
                        val _tmpDesignerObverse: String?
                        if (_stmt.isNull(_columnIndexOfDesignerObverse)) {
                            _tmpDesignerObverse = null
                        } else {
                            _tmpDesignerObverse = _stmt.getString(_columnIndexOfDesignerObverse)
                        }
                        val _tmpDateObverse: String?
                        if (_stmt.isNull(_columnIndexOfDateObverse)) {
                            _tmpDateObverse = null
                        } else {
                            _tmpDateObverse = _stmt.getString(_columnIndexOfDateObverse)
                        }
                        val _tmpLetteringObverse: String?
                        if (_stmt.isNull(_columnIndexOfLetteringObverse)) {
                            _tmpLetteringObverse = null
                        } else {
                            _tmpLetteringObverse = _stmt.getString(_columnIndexOfLetteringObverse)
                        }
                        val _tmpWeightGr: Double?
                        if (_stmt.isNull(_columnIndexOfWeightGr)) {
                            _tmpWeightGr = null
                        } else {
                            _tmpWeightGr = _stmt.getDouble(_columnIndexOfWeightGr)
                        }
                        val _tmpDiameterMm: Double?
                        if (_stmt.isNull(_columnIndexOfDiameterMm)) {
                            _tmpDiameterMm = null
                        } else {
                            _tmpDiameterMm = _stmt.getDouble(_columnIndexOfDiameterMm)
                        }
                        val _tmpThicknessMm: Double?
                        if (_stmt.isNull(_columnIndexOfThicknessMm)) {
                            _tmpThicknessMm = null
                        } else {
                            _tmpThicknessMm = _stmt.getDouble(_columnIndexOfThicknessMm)
                        }
                        val _tmpUCoinLink: String?
                        if (_stmt.isNull(_columnIndexOfUCoinLink)) {
                            _tmpUCoinLink = null
                        } else {
                            _tmpUCoinLink = _stmt.getString(_columnIndexOfUCoinLink)
                        }
                        // Facts are stored as one pipe-joined string. NULL and the empty string
                        // both give an empty list. Otherwise split keeps empty pieces: a|b gives
                        // [a, b], and a||b gives [a, , b].
                        val _tmpFacts: List<String>
                        val _tmp_2: String?
                        if (_stmt.isNull(_columnIndexOfFacts)) {
                            _tmp_2 = null
                        } else {
                            _tmp_2 = _stmt.getString(_columnIndexOfFacts)
                        }
                        // The length check is needed because splitting an empty string would give
                        // a list with one empty element, not an empty list.
                        if (_tmp_2 == null || _tmp_2.length == 0) {
                            _tmpFacts = emptyList<String>()
                        } else {
                            _tmpFacts = _tmp_2.split("|")
                        }
                        // Similar coins use the same pipe-joined encoding and the same empty-list
                        // rule as facts.
                        val _tmpSimilarCoins: List<String>
                        val _tmp_3: String?
                        if (_stmt.isNull(_columnIndexOfSimilarCoins)) {
                            _tmp_3 = null
                        } else {
                            _tmp_3 = _stmt.getString(_columnIndexOfSimilarCoins)
                        }
                        if (_tmp_3 == null || _tmp_3.length == 0) {
                            _tmpSimilarCoins = emptyList<String>()
                        } else {
                            _tmpSimilarCoins = _tmp_3.split("|")
                        }
                        val _tmpVideoId: String?
                        if (_stmt.isNull(_columnIndexOfVideoId)) {
                            _tmpVideoId = null
                        } else {
                            _tmpVideoId = _stmt.getString(_columnIndexOfVideoId)
                        }
                        val _tmpVideoName: String?
                        if (_stmt.isNull(_columnIndexOfVideoName)) {
                            _tmpVideoName = null
                        } else {
                            _tmpVideoName = _stmt.getString(_columnIndexOfVideoName)
                        }
                        val _tmpVideoDescription: String?
                        if (_stmt.isNull(_columnIndexOfVideoDescription)) {
                            _tmpVideoDescription = null
                        } else {
                            _tmpVideoDescription = _stmt.getString(_columnIndexOfVideoDescription)
                        }
                        // Arguments are positional, so their order must match the CoinObjectInfoDb
                        // constructor exactly. Swapping two String? values would still compile and
                        // would quietly put data in the wrong fields.
                        _result = CoinObjectInfoDb(_tmpId, _tmpServerObjectId, _tmpName, _tmpLang, _tmpGroups, _tmpObverseImage, _tmpReverseImage, _tmpMinPrice, _tmpMaxPrice, _tmpIssuer, _tmpLoadTimeStamp, _tmpKrauseNumber, _tmpDenomination, _tmpYears, _tmpPeriod, _tmpSubject, _tmpCoinType, _tmpComposition, _tmpEdge, _tmpShape, _tmpCreator, _tmpCreationDate, _tmpDesignerReverse, _tmpDateReverse, _tmpLetteringReverse, _tmpDesignerObverse, _tmpDateObverse, _tmpLetteringObverse, _tmpWeightGr, _tmpDiameterMm, _tmpThicknessMm, _tmpUCoinLink, _tmpFacts, _tmpSimilarCoins, _tmpVideoId, _tmpVideoName, _tmpVideoDescription)
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    // Closing in finally releases the statement on the null return, the entity
                    // return and any exception from binding, lookup or mapping.
                    _stmt.close()
                }
            }
            // Kind 1 tries a plain insert first and switches to an update only when the insert
            // throws SQLException. Other exception types from the insert pass to the caller
            // unchanged.
            1 -> {
                val this_ = first as ExploreContentDaoImpl
                val _connection: SqliteConnection = value as SqliteConnection
                val entity: ExploreContentReadMarkDb = second as ExploreContentReadMarkDb
                // The insert and update adapters both come from the same upsertion adapter field
                // on the DAO, so both act on the same entity mapping.
                val adapter = this_.__upsertionAdapterOfExploreContentReadMarkDb
                try {
                    adapter.insertAdapter.insert(_connection, entity)
                } catch (e: SQLException) {
                    // Insert conflicted with an existing row: update it instead
                    UpsertionAdapter.checkUniquenessException(e)
                    adapter.updateAdapter.update(_connection, entity)
                }
                return Unit
            }
            else -> {
                // Here the roles are swapped: the invoke argument is the collection to populate,
                // and the connection comes from second.
                val map = value as LongSparseCollection<CoinObjectInfoDb>
                (first as CoinObjectInfoDaoImpl).loadCoinsByIds(second as SqliteConnection, map)
                return Unit
            }
        }
    }
}
