/*
 * Points one popular-coin row at a coin info record: given an open SQLite connection, it binds
 * coinInfoId and serverObjectId into a single UPDATE and steps it once.
 */
package app.coin.database

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

class PopularCoinUpdateLambda(
    @JvmField val coinInfoId: Long,
    @JvmField val serverObjectId: String,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // Any argument other than a SQLiteConnection fails this cast with ClassCastException.
        val _connection: SQLiteConnection = p1 as SQLiteConnection
        val _stmtSql: String = "UPDATE PopularCoinDb SET coinInfoId = ? WHERE serverObjectId = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_stmtSql)
        try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, coinInfoId)
            _argIndex = 2
            _stmt.bindText(_argIndex, serverObjectId)
            _stmt.step()
        } finally {
            // Closing in finally releases the prepared statement even when binding or stepping
            // throws.
            _stmt.close()
        }
    }
}
