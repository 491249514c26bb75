package app.chat.data

/**
 * IF NOT EXISTS leaves an existing PreferredCurrencyDb table untouched.
 */
class PreferredCurrencyMigration(startVersion: Int, endVersion: Int) : y1.a_2(startVersion, endVersion) {
    override fun b(db: E1.b_2) {
        db.v(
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
