/*
 * Room migration that creates the chat schema: a chat table, a message table linked to it by
 * foreign key, and a view that joins each chat to one of its messages. Because every statement
 * uses IF NOT EXISTS, a schema object that already exists is left as it is.
 */
package app.chat.data

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class ChatDbMigration(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {

    override fun migrate(db: SupportSQLiteDatabase) {
        // The chatId primary key is what ChatMessageDb.chatHistoryId references.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ChatHistoryDb` (\n    `chatId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n    `chatLocalId` TEXT NOT NULL,\n    `deleted` INTEGER NOT NULL\n)")
        // ON DELETE CASCADE is declared, so removing a chat row removes its messages.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ChatMessageDb` (\n    `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n    `localId` TEXT NOT NULL,\n    `text` TEXT NOT NULL,\n    `prompt` TEXT,\n    `type` TEXT NOT NULL,\n    `completed` INTEGER NOT NULL,\n    `timeStamp` INTEGER NOT NULL,\n    `chatHistoryId` INTEGER NOT NULL,\n    FOREIGN KEY(`chatHistoryId`) REFERENCES `ChatHistoryDb`(`chatId`) ON UPDATE NO ACTION ON DELETE CASCADE\n)")
        // The LEFT JOIN keeps chats that have no messages, and their message columns come back as
        // null. The subquery yields one row per chatHistoryId.
        db.execSQL("CREATE VIEW IF NOT EXISTS `ChatHistoryWithLastMessageDbView` AS SELECT HistoryItem.*, MessageItem.* FROM ChatHistoryDb AS HistoryItem LEFT JOIN (SELECT * FROM ChatMessageDb GROUP BY chatHistoryId HAVING MAX(timeStamp)) as MessageItem ON HistoryItem.chatId = MessageItem.chatHistoryId")
    }

}
