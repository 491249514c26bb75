package app.coin.database

import app.database.SqliteConnection

internal class ChatHistoryDeleter(val chatId: Long) : (SqliteConnection) -> Unit {
    override fun invoke(p1: SqliteConnection)
    {
        // Removes every row with this chatId; finding no matching row is not an error.
        p1.prepare("DELETE FROM ChatHistoryDb WHERE chatId = ?").use {statement->
            statement.bindLong(1, chatId)
            statement.step()
        }
    }
}
