/*
 * Room migration that adds one nullable TEXT column, subject, to the coin info table; existing
 * rows get NULL there.
 */
package app.chat.data

class CoinSubjectMigration(startVersion: Int, endVersion: Int) : androidx.room.migration.Migration(startVersion, endVersion) {
    override fun migrate(db: androidx.sqlite.db.SupportSQLiteDatabase) {
        db.execSQL(
            """
            ALTER TABLE `CoinObjectInfoDb` ADD COLUMN subject TEXT
            """.trimIndent()
        )
    }
}
