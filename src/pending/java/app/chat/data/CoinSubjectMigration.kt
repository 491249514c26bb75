package app.chat.data

class CoinSubjectMigration(startVersion: Int, endVersion: Int) : y1.a_2(startVersion, endVersion) {
    override fun b(db: E1.b_2) {
        // The new column is nullable, so existing rows keep NULL and no default is needed.
        db.v(
            """
            ALTER TABLE `CoinObjectInfoDb` ADD COLUMN subject TEXT
            """.trimIndent()
        )
    }
}
