package app.chat.data

class ExploreContentMigration(startVersion: Int, endVersion: Int) : y1.a_2(startVersion, endVersion) {
    override fun b(db: E1.b_2) {
        // Only `data` may be NULL; every other column is required.
        db.v(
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
