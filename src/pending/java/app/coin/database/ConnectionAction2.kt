/*
 * Kind 0 prepares the SQL text in source, binds every element of values as text and steps once.
 * Any other kind hands values to EntityListDaoImpl's insert adapter on the given connection.
 */
package app.coin.database

import app.database.SqliteConnection
import app.database.SqliteStatement

class ConnectionAction2(
        val source: Any?,
        val values: ArrayList<*>,
        val kind: Int,
        ) : (Any?) -> Any? {
    final override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val _conn = p1 as SqliteConnection
                val _stmt: SqliteStatement = _conn.prepare(source as String)
                try {
                    var _argIndex: Int = 1
                    for (_item in values) {
                        // Values bind 1-based in list order, so the SQL needs one placeholder per
                        // element, and a non-String element fails the cast.
                        _stmt.bindString(_argIndex, _item as String)
                        _argIndex++
                    }
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
                return Unit
            }
            else -> {
                val _conn = p1 as SqliteConnection
                (source as EntityListDaoImpl).insertAdapter.insertAll(_conn, values)
                return Unit
            }
        }
    }
}
