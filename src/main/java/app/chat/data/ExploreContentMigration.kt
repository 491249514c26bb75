/*
 * Room migration that only creates the explore content table, keyed by text contentId with a
 * nullable data column; IF NOT EXISTS makes it a no-op when the table already exists.
 */
package app.chat.data

class ExploreContentMigration(startVersion: Int, endVersion: Int) : androidx.room.migration.Migration(startVersion, endVersion) {
    override fun migrate(db: androidx.sqlite.db.SupportSQLiteDatabase) {
        db.execSQL(
            """
CREATE TABLE IF NOT EXISTS `ExploreContentDb` (
    `contentId` TEXT PRIMARY KEY NOT NULL, 
    `ref` TEXT NOT NULL, 
    `lang` TEXT NOT NULL, 
    `contentType` TEXT NOT NULL, 
    `data` TEXT
)
                """.trimIndent()
        )
    }
}
