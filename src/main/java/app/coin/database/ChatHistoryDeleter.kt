/*
 * Removes every ChatHistoryDb row whose chatId matches when invoked on a SQLite connection, and
 * returns nothing.
 */
package app.coin.database

import androidx.sqlite.SQLiteConnection

internal class ChatHistoryDeleter(val chatId: Long) : (SQLiteConnection) -> Unit {
    override fun invoke(p1: SQLiteConnection)
    {
        p1.prepare("DELETE FROM ChatHistoryDb WHERE chatId = ?").use {statement->
            statement.bindLong(1, chatId)
            statement.step()
        }
    }
}
