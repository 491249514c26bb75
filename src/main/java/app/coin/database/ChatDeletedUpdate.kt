package app.coin.database

import app.database.SqliteConnection

internal class ChatDeletedUpdate(
    val chatId: Long,
    val deleted: Boolean
) : (SqliteConnection) -> Unit {
    override fun invoke(p1: SqliteConnection) {
        p1.prepare("UPDATE ChatHistoryDb SET deleted = ? WHERE chatId = ?").use { stmt ->
            stmt.bindLong(1, if (deleted) 1 else 0)
            stmt.bindLong(2, chatId)
            stmt.step()
        }
    }
}
