/*
 * Reads the first ChatHistoryDb row for a chatId into an entity, or returns null when no row
 * matches. Column indexes are looked up by name before stepping, so a missing column throws
 * instead of reading the wrong position.
 */
package app.coin.database

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import entity.ChatHistoryDb

internal class ChatHistoryLookup(val chatId: Long) : (SQLiteConnection) -> ChatHistoryDb? {
    override fun invoke(p1: SQLiteConnection): ChatHistoryDb? {
        val sql = "SELECT * FROM ChatHistoryDb WHERE chatId = ?"
        p1.prepare(sql).use { stmt ->
            stmt.bindLong(1, chatId)
            val chatIdIndex = getColumnIndexOrThrow(stmt, "chatId")
            val chatLocalIdIndex = getColumnIndexOrThrow(stmt, "chatLocalId")
            val latestIndex = getColumnIndexOrThrow(stmt, "deleted")
            return if (stmt.step()) {
                val chatId = stmt.getLong(chatIdIndex)
                val chatLocalId = stmt.getText(chatLocalIdIndex)
                // The deleted column holds an integer, and any nonzero value maps to true, so 1 or
                // 2 both read as deleted.
                val deleted = stmt.getLong(latestIndex).toInt() != 0
                ChatHistoryDb(chatId, chatLocalId, deleted)
            } else {
                null
            }

        }
    }
}
