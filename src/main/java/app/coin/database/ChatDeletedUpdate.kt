/*
 * Sets the deleted flag, as 1 or 0, on every ChatHistoryDb row with the given chatId when invoked
 * on a SQLite connection.
 */
package app.coin.database

import androidx.sqlite.SQLiteConnection

internal class ChatDeletedUpdate(
    val chatId: Long,
    val deleted: Boolean
) : (SQLiteConnection) -> Unit {
    override fun invoke(p1: SQLiteConnection) {
        p1.prepare("UPDATE ChatHistoryDb SET deleted = ? WHERE chatId = ?").use { stmt ->
            stmt.bindLong(1, if (deleted) 1 else 0)
            stmt.bindLong(2, chatId)
            stmt.step()
        }
    }
}
