/*
 * Binds the ids and a language code into caller-supplied SQL, runs it on the given connection and
 * maps every result row to a CoinObjectInfoDb. The loader's fields are fixed at construction, and
 * each invoke prepares, binds, reads and closes its own statement, so one instance can be invoked
 * again without sharing statement state between calls. The order inside invoke is fixed: prepare,
 * then bind the ids and lang, then resolve column positions by name, then step row by row. Most
 * columns map straight across with NULL kept as Kotlin null. Lang, groups, facts and similarCoins
 * are converted on the way.
 */
package app.coin.database

import app.drasavo.DrasaVoParser
import app.database.SqliteConnection
import app.database.SqliteStatement
import app.database.entity.CoinGroups
import app.database.entity.CoinObjectInfoDb
import app.database.util.getColumnIndexOrThrow
import coin.identifier.core.database.model.LangDb

/**
 * Runs caller-supplied SQL and maps every result row to a CoinObjectInfoDb. The SQL needs count
 * placeholders for the ids followed by one placeholder for the lang code.
 */
class CoinInfoListLoader(
    val ids: List<String>,
    val count: Int,
    val sql: String,
    val lang: String
) : Function1<SqliteConnection, List<CoinObjectInfoDb>> {
    /**
     * The connection must already be open. The returned list is built in memory from the stepped
     * rows, so it is complete before the statement is closed.
     */
    override fun invoke(p1: SqliteConnection): List<CoinObjectInfoDb> {
        // Prepare runs before the try block, so an SQL syntax error throws here and there is no
        // statement yet for the finally block to close.
        val _stmt: SqliteStatement = p1.prepare(sql)
        try {
            // The ids fill slots 1 to ids.size in iteration order, so the list order has to match
            // the placeholder order in the SQL.
            var _argIndex: Int = 1
            // Each id is bound as text. With ids ["a", "b"], "a" goes to slot 1 and "b" to slot 2,
            // and _argIndex ends at 3.
            ids.forEach {
                // The loop does not check ids.size against count. With 4 ids and count 3, the ids
                // fill slots 1 to 4, and lang is then bound at slot 4 over the fourth id.
                _stmt.bindString(_argIndex, it)
                _argIndex++
            }
            // The lang slot is computed from count, not from how many ids were bound. With 3 ids
            // and count 3, the ids go to slots 1 to 3 and lang goes to slot 4. If count were 2,
            // lang would overwrite the third id. With no ids and count 0, lang binds at slot 1.
            _argIndex = 1 + count
            // The raw code string is bound as given. It is not validated against LangDb here, and
            // only the lang column read back from each row is mapped to LangDb.
            _stmt.bindString(_argIndex, lang)
            // Columns are found by name, so the SQL must return every column listed here under
            // exactly these names. SELECT * over the coin table satisfies that.
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            // All column lookups finish before the first step, so a missing column throws before
            // any row is read and no partial list is returned.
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
            // From here on, each row is read through these resolved integer positions instead of
            // by name.
            val _columnIndexOfVideoDescription: Int = getColumnIndexOrThrow(_stmt, "videoDescription")
            // Rows are added in the order the query returns them. With no matching rows the result
            // is an empty list, never null.
            val _result: MutableList<CoinObjectInfoDb> = mutableListOf<CoinObjectInfoDb>()
            // Each step that returns true moves to the next row. When it returns false, the loop
            // ends and the rows read so far are returned.
            while (_stmt.step()) {
                val _item: CoinObjectInfoDb
                val _tmpId: Long
                // id and serverObjectId are read without null checks, so both columns are expected
                // to always be filled.
                _tmpId = _stmt.getLong(_columnIndexOfId)
                val _tmpServerObjectId: String
                // serverObjectId is typed String, not String?, so a NULL stored in this column
                // does not go through the isNull branch used for the optional columns.
                _tmpServerObjectId = _stmt.getString(_columnIndexOfServerObjectId)
                // Each optional text column checks isNull before reading, so a NULL becomes Kotlin
                // null and is kept apart from an empty string.
                val _tmpName: String?
                if (_stmt.isNull(_columnIndexOfName)) {
                    _tmpName = null
                } else {
                    _tmpName = _stmt.getString(_columnIndexOfName)
                }
                val _tmpLang: LangDb
                val _tmp: String
                // The lang column is read as a non-null String before the LangDb lookup, with no
                // isNull guard.
                _tmp = _stmt.getString(_columnIndexOfLang)
                // An unknown lang code falls back to EN instead of failing the whole list.
                val _tmpLang_1 = LangDb.fromValue(_tmp)
                _tmpLang = _tmpLang_1 ?: LangDb.EN
                val _tmpGroups: CoinGroups
                val _tmp_1: String
                _tmp_1 = _stmt.getString(_columnIndexOfGroups)
                // groups is read as a non-null string and parsed for every row.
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
                // Prices use the same isNull check, so a NULL price becomes null and a stored 0.0
                // stays 0.0. The two values stay distinct.
                val _tmpMinPrice: Double?
                if (_stmt.isNull(_columnIndexOfMinPrice)) {
                    _tmpMinPrice = null
                } else {
                    _tmpMinPrice = _stmt.getDouble(_columnIndexOfMinPrice).toDouble()
                }
                // maxPrice is read separately from minPrice. The code does not check that the two
                // are in order, so a row may carry either one alone.
                val _tmpMaxPrice: Double?
                if (_stmt.isNull(_columnIndexOfMaxPrice)) {
                    _tmpMaxPrice = null
                } else {
                    _tmpMaxPrice = _stmt.getDouble(_columnIndexOfMaxPrice).toDouble()
                }
                val _tmpIssuer: String?
                if (_stmt.isNull(_columnIndexOfIssuer)) {
                    _tmpIssuer = null
                } else {
                    _tmpIssuer = _stmt.getString(_columnIndexOfIssuer)
                }
                val _tmpLoadTimeStamp: Long
                // loadTimeStamp is a non-null Long read without an isNull guard, unlike the
                // optional columns around it.
                _tmpLoadTimeStamp = _stmt.getLong(_columnIndexOfLoadTimeStamp)
                // The columns from krauseNumber to letteringObverse all follow the same nullable
                // text pattern, each read on its own.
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
                // The weight and size columns are optional numbers. NULL becomes null, and any
                // stored value is read with getDouble.
                val _tmpWeightGr: Double?
                if (_stmt.isNull(_columnIndexOfWeightGr)) {
                    _tmpWeightGr = null
                } else {
                    _tmpWeightGr = _stmt.getDouble(_columnIndexOfWeightGr).toDouble()
                }
                val _tmpDiameterMm: Double?
                if (_stmt.isNull(_columnIndexOfDiameterMm)) {
                    _tmpDiameterMm = null
                } else {
                    _tmpDiameterMm = _stmt.getDouble(_columnIndexOfDiameterMm).toDouble()
                }
                val _tmpThicknessMm: Double?
                if (_stmt.isNull(_columnIndexOfThicknessMm)) {
                    _tmpThicknessMm = null
                } else {
                    _tmpThicknessMm = _stmt.getDouble(_columnIndexOfThicknessMm).toDouble()
                }
                // uCoinLink is kept as the raw stored text, with no parsing or checking here.
                val _tmpUCoinLink: String?
                if (_stmt.isNull(_columnIndexOfUCoinLink)) {
                    _tmpUCoinLink = null
                } else {
                    _tmpUCoinLink = _stmt.getString(_columnIndexOfUCoinLink)
                }
                // facts is read first into a nullable temporary so that NULL and "" can take the
                // same empty-list path below.
                val _tmpFacts: List<String>
                val _tmp_2: String?
                if (_stmt.isNull(_columnIndexOfFacts)) {
                    _tmp_2 = null
                } else {
                    _tmp_2 = _stmt.getString(_columnIndexOfFacts)
                }
                // NULL or "" becomes an empty list. "x|y" becomes ["x", "y"], and "x|" becomes
                // ["x", ""].
                if (_tmp_2 == null || _tmp_2.length == 0) {
                    _tmpFacts = emptyList<String>()
                } else {
                    // split keeps empty parts, so "a||b" gives ["a", "", "b"] and "|a" gives ["",
                    // "a"]. The list size is always the number of "|" plus one.
                    _tmpFacts = _tmp_2.split("|")
                }
                val _tmpSimilarCoins: List<String>
                // The temporary is nullable for the same reason as the one for facts: NULL and ""
                // both lead to an empty list.
                val _tmp_3: String?
                if (_stmt.isNull(_columnIndexOfSimilarCoins)) {
                    _tmp_3 = null
                } else {
                    _tmp_3 = _stmt.getString(_columnIndexOfSimilarCoins)
                }
                // similarCoins follows the same rule as facts: empty when NULL or "", otherwise
                // split on "|".
                if (_tmp_3 == null || _tmp_3.length == 0) {
                    _tmpSimilarCoins = emptyList<String>()
                } else {
                    // Entries are not trimmed or de-duplicated, so "p|p" gives ["p", "p"].
                    _tmpSimilarCoins = _tmp_3.split("|")
                }
                // The three video columns are optional on their own. A row can carry a videoId
                // with a null name or description.
                val _tmpVideoId: String?
                if (_stmt.isNull(_columnIndexOfVideoId)) {
                    _tmpVideoId = null
                } else {
                    _tmpVideoId = _stmt.getString(_columnIndexOfVideoId)
                }
                // videoName uses the same nullable text pattern, so a NULL name stays null even
                // when videoId is set.
                val _tmpVideoName: String?
                if (_stmt.isNull(_columnIndexOfVideoName)) {
                    _tmpVideoName = null
                } else {
                    _tmpVideoName = _stmt.getString(_columnIndexOfVideoName)
                }
                // videoDescription is the last column read for a row, and the entity is built
                // right after it.
                val _tmpVideoDescription: String?
                if (_stmt.isNull(_columnIndexOfVideoDescription)) {
                    _tmpVideoDescription = null
                } else {
                    _tmpVideoDescription = _stmt.getString(_columnIndexOfVideoDescription)
                }
                // Arguments are positional and must follow the CoinObjectInfoDb constructor order.
                _item = CoinObjectInfoDb(_tmpId, _tmpServerObjectId, _tmpName, _tmpLang, _tmpGroups, _tmpObverseImage, _tmpReverseImage, _tmpMinPrice, _tmpMaxPrice, _tmpIssuer, _tmpLoadTimeStamp, _tmpKrauseNumber, _tmpDenomination, _tmpYears, _tmpPeriod, _tmpSubject, _tmpCoinType, _tmpComposition, _tmpEdge, _tmpShape, _tmpCreator, _tmpCreationDate, _tmpDesignerReverse, _tmpDateReverse, _tmpLetteringReverse, _tmpDesignerObverse, _tmpDateObverse, _tmpLetteringObverse, _tmpWeightGr, _tmpDiameterMm, _tmpThicknessMm, _tmpUCoinLink, _tmpFacts, _tmpSimilarCoins, _tmpVideoId, _tmpVideoName, _tmpVideoDescription)
                // Each step adds exactly one entity. If the query returns the same coin twice,
                // both copies are kept.
                _result.add(_item)
            }
            // The return is inside try, so the finally block closes the statement only after the
            // whole list has been read from it.
            return _result
        } finally {
            // The statement is closed even if binding, parsing or the row loop throws.
            _stmt.close()
        }
    }
}
