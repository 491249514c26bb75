/*
 * Runs a caller-supplied query with one string per id and a language string, and maps every result
 * row into a short coin summary. Columns are read by fixed position 0 to 10, so the select list in
 * sql must produce exactly that order: id, server object id, name, lang, groups, obverse image,
 * reverse image, min price, max price, issuer, load time stamp.
 */
package app.coin.database

import app.database.SqliteConnection
import app.database.SqliteStatement
import entity.ShortCoinObjectInfoDb as ShortCoinObjectInfo

class CoinSummaryLoader(
    val ids: List<String>,
    val count: Int,
    val sql: String,
    val lang: String
) : Function1<SqliteConnection, List<ShortCoinObjectInfo>> {
    /**
     * Returns an empty list when no row matches; the statement is closed in finally on both the
     * return and any exception.
     */
    override fun invoke(p1: SqliteConnection): List<ShortCoinObjectInfo> {
        val _stmt: SqliteStatement = p1.prepare(sql)
        try {
            var _argIndex: Int = 1
            ids.forEach {
                _stmt.bindString(_argIndex, it)
                _argIndex++
            }
            // The language goes to placeholder count+1 whatever the size of ids, so the query
            // lines up only when count equals ids.size; with three ids and count 3, ids take 1 to
            // 3 and lang takes 4.
            _argIndex = 1 + count
            _stmt.bindString(_argIndex, lang)
            val _result: MutableList<ShortCoinObjectInfo> = mutableListOf<ShortCoinObjectInfo>()
            while (_stmt.step()) {
                val _item: ShortCoinObjectInfo
                val _tmpId: Long
                // Id, server object id, lang and load time stamp are read without an isNull check,
                // so the query must not return NULL in these columns.
                _tmpId = _stmt.getLong(0)
                val _tmpServerObjectId: String
                _tmpServerObjectId = _stmt.getString(1)
                val _tmpName: String?
                if (_stmt.isNull(2)) {
                    _tmpName = null
                } else {
                    _tmpName = _stmt.getString(2)
                }
                val _tmpLang: String
                _tmpLang = _stmt.getString(3)
                val _tmpGroups: String?
                if (_stmt.isNull(4)) {
                    _tmpGroups = null
                } else {
                    _tmpGroups = _stmt.getString(4)
                }
                val _tmpObverseImage: String?
                if (_stmt.isNull(5)) {
                    _tmpObverseImage = null
                } else {
                    _tmpObverseImage = _stmt.getString(5)
                }
                val _tmpReverseImage: String?
                if (_stmt.isNull(6)) {
                    _tmpReverseImage = null
                } else {
                    _tmpReverseImage = _stmt.getString(6)
                }
                val _tmpMinPrice: Double?
                if (_stmt.isNull(7)) {
                    _tmpMinPrice = null
                } else {
                    _tmpMinPrice = _stmt.getDouble(7)
                }
                val _tmpMaxPrice: Double?
                if (_stmt.isNull(8)) {
                    _tmpMaxPrice = null
                } else {
                    _tmpMaxPrice = _stmt.getDouble(8)
                }
                val _tmpIssuer: String?
                if (_stmt.isNull(9)) {
                    _tmpIssuer = null
                } else {
                    _tmpIssuer = _stmt.getString(9)
                }
                val _tmpLoadTimeStamp: Long
                _tmpLoadTimeStamp = _stmt.getLong(10)
                _item = ShortCoinObjectInfo(_tmpId, _tmpServerObjectId, _tmpName, _tmpLang, _tmpGroups, _tmpObverseImage, _tmpReverseImage, _tmpMinPrice, _tmpMaxPrice, _tmpIssuer, _tmpLoadTimeStamp)
                _result.add(_item)
            }
            return _result
        } finally {
            _stmt.close()
        }
    }
}
