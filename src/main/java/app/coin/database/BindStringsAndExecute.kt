/*
 * Binds each id string to placeholders 1 to n in set order and the timestamp to placeholder
 * position+1, steps the statement once and closes it even if binding or stepping throws.
 */
package app.coin.database

import app.database.SqliteConnection

class BindStringsAndExecute(
    val sql: String,
    val ids: LinkedHashSet<String>,
    val position: Int,
    val timestamp: Long
) : Function1<SqliteConnection, Unit> {
    override fun invoke(p1: SqliteConnection) {
        val st = p1.prepare(sql)
        try {
            ids.forEachIndexed { index, s ->
                st.bindString(index + 1, s)
            }
            st.bindLong(position + 1, timestamp)
            st.step()
        } finally {
            st.close()
        }
    }

}
