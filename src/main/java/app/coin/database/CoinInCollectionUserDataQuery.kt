/*
 * Loads the single user data row for one coinInCollectionId and maps it to a
 * CoinInCollectionUserDataDb, or returns null when nothing matches. The class is itself a function
 * of a SQLiteConnection, so CoinInCollectionUserDataDao_Impl.markRead hands an instance straight
 * to performSuspending, which supplies the connection. The prepared statement lives only for one
 * call and is closed in the finally block whether the read succeeds or throws.
 */
package app.coin.database

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.database.entity.CoinInCollectionUserDataDb

class CoinInCollectionUserDataQuery(val coinInCollectionId: Long) : (SQLiteConnection) -> CoinInCollectionUserDataDb? {
    override fun invoke(_connection: SQLiteConnection): CoinInCollectionUserDataDb? {
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM CoinInCollectionUserDataDb WHERE coinInCollectionId = ?")
        try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, coinInCollectionId)
            // Column positions are looked up by name in the SELECT * result, so the table's
            // physical column order does not matter; a missing column throws before any row is
            // read.
            val _columnIndexOfCoinInCollectionId: Int = getColumnIndexOrThrow(_stmt,
                    "coinInCollectionId")
            val _columnIndexOfUserName: Int = getColumnIndexOrThrow(_stmt, "userName")
            val _columnIndexOfUserYear: Int = getColumnIndexOrThrow(_stmt, "userYear")
            val _columnIndexOfUserMarketValue: Int = getColumnIndexOrThrow(_stmt, "userMarketValue")
            val _columnIndexOfUserMarketValueCurrencyCode: Int =
                    getColumnIndexOrThrow(_stmt, "userMarketValueCurrencyCode")
            val _columnIndexOfUserGrade: Int = getColumnIndexOrThrow(_stmt, "userGrade")
            val _columnIndexOfUserAcquireDate: Int = getColumnIndexOrThrow(_stmt, "userAcquireDate")
            val _columnIndexOfUserNote: Int = getColumnIndexOrThrow(_stmt, "userNote")
            val _result: CoinInCollectionUserDataDb?
            if (_stmt.step()) {
                val _tmpCoinInCollectionId: Long
                // Read without an isNull check because the entity's key field is non-null.
                _tmpCoinInCollectionId = _stmt.getLong(_columnIndexOfCoinInCollectionId)
                val _tmpUserName: String?
                if (_stmt.isNull(_columnIndexOfUserName)) {
                    _tmpUserName = null
                } else {
                    _tmpUserName = _stmt.getText(_columnIndexOfUserName)
                }
                val _tmpUserYear: Int?
                if (_stmt.isNull(_columnIndexOfUserYear)) {
                    _tmpUserYear = null
                } else {
                    // Stored as an integer and narrowed with toInt(); values bound from an Int,
                    // such as 1921, round-trip unchanged.
                    _tmpUserYear = _stmt.getLong(_columnIndexOfUserYear).toInt()
                }
                val _tmpUserMarketValue: Double?
                if (_stmt.isNull(_columnIndexOfUserMarketValue)) {
                    _tmpUserMarketValue = null
                } else {
                    _tmpUserMarketValue = _stmt.getDouble(_columnIndexOfUserMarketValue)
                }
                val _tmpUserMarketValueCurrencyCode: String?
                if (_stmt.isNull(_columnIndexOfUserMarketValueCurrencyCode)) {
                    _tmpUserMarketValueCurrencyCode = null
                } else {
                    _tmpUserMarketValueCurrencyCode = _stmt.getText(_columnIndexOfUserMarketValueCurrencyCode)
                }
                val _tmpUserGrade: String?
                if (_stmt.isNull(_columnIndexOfUserGrade)) {
                    _tmpUserGrade = null
                } else {
                    _tmpUserGrade = _stmt.getText(_columnIndexOfUserGrade)
                }
                val _tmpUserAcquireDate: Long?
                if (_stmt.isNull(_columnIndexOfUserAcquireDate)) {
                    _tmpUserAcquireDate = null
                } else {
                    _tmpUserAcquireDate = _stmt.getLong(_columnIndexOfUserAcquireDate)
                }
                val _tmpUserNote: String?
                if (_stmt.isNull(_columnIndexOfUserNote)) {
                    _tmpUserNote = null
                } else {
                    _tmpUserNote = _stmt.getText(_columnIndexOfUserNote)
                }
                // The arguments are positional and must follow the entity constructor's parameter
                // order, the same order the DAO's bind functions use.
                _result =
                        CoinInCollectionUserDataDb(_tmpCoinInCollectionId,_tmpUserName,_tmpUserYear,_tmpUserMarketValue,_tmpUserMarketValueCurrencyCode,_tmpUserGrade,_tmpUserAcquireDate,_tmpUserNote)
            } else {
                _result = null
            }
            return _result
        } finally {
            _stmt.close()
        }
    }
}
