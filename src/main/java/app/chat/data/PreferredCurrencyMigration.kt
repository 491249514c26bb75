/*
 * Room migration that only creates the preferred currency table: one row per currency code,
 * holding a rate and a selected flag stored as INTEGER.
 */
package app.chat.data

class PreferredCurrencyMigration(startVersion: Int, endVersion: Int) : androidx.room.migration.Migration(startVersion, endVersion) {
    override fun migrate(db: androidx.sqlite.db.SupportSQLiteDatabase) {
        db.execSQL(
            """
CREATE TABLE IF NOT EXISTS `PreferredCurrencyDb` (
    `code` TEXT PRIMARY KEY NOT NULL,
    `rate` REAL NOT NULL,
    `selected` INTEGER NOT NULL
)
                """.trimIndent()
        )
    }
}
