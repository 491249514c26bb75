/*
 * Runs one id-based write on a given connection, chosen by kind. 0 deletes that ChatMessageDb row,
 * and any other value, not only 1, sets synced to 0 on that CoinInCollectionDb row. Either branch
 * returns Unit and closes its statement in finally.
 */
package app.coin.database

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

internal class IdStatementAction(private val kind: Int, private val id: Long) : Function1<Any?, Any?> {
    override operator fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val _stmt: SQLiteStatement = (p1 as SQLiteConnection).prepare("DELETE FROM ChatMessageDb WHERE id = ?")
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, id)
                _stmt.step()
                kotlin.Unit
            } finally {
                _stmt.close()
            }
        }
        else -> {
            val _stmt: SQLiteStatement = (p1 as SQLiteConnection).prepare("UPDATE CoinInCollectionDb SET synced = 0 WHERE id = ?")
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, id)
                _stmt.step()
                kotlin.Unit
            } finally {
                _stmt.close()
            }
        }
    }
}
