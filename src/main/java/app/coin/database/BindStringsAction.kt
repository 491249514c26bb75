/*
 * Runs one prepared SQL statement on the connection passed in and binds each code from the set as
 * text, in the set's iteration order. Mode 0 binds a fixed first parameter before the codes, and
 * any other mode starts the codes at the first placeholder.
 */
package app.coin.database

class BindStringsAction(
    val sql: String,
    val codes: Set<String>,
    val mode: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                val connection = p1 as androidx.sqlite.SQLiteConnection
                val _stmt = connection.prepare(sql)
                try {
                    // the first parameter is always bound to 1, the codes follow it
                    _stmt.bindLong(1, 1L)
                    // With three codes, they fill placeholders 2, 3 and 4.
                    var idx = 2
                    for (code in codes) {
                        _stmt.bindText(idx, code)
                        idx++
                    }
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
            }

            else -> {
                val sqlConnection = p1 as androidx.sqlite.SQLiteConnection
                val _stmt = sqlConnection.prepare(sql)
                try {
                    // Placeholders are 1-based, so the code at index 0 goes to placeholder 1.
                    codes.forEachIndexed { index, code ->
                        _stmt.bindText(index + 1, code)
                    }
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
            }
        }
    }
}
