/*
 * Room migration that adds a non-null loadTimeStamp column, defaulting to 0, to the coin info
 * table and rebuilds the collection view around it. The view is dropped before the table changes
 * and recreated afterwards. All info rows are deleted first.
 */
package app.chat.data

class CoinInfoLoadTimeMigration(startVersion: Int, endVersion: Int) : androidx.room.migration.Migration(startVersion, endVersion) {
    override fun migrate(db: androidx.sqlite.db.SupportSQLiteDatabase) {
        db.execSQL("DROP VIEW IF EXISTS `CoinInCollectionWithInfoDbView`")
        db.execSQL("DELETE FROM `CoinObjectInfoDb`")
        db.execSQL("ALTER TABLE `CoinObjectInfoDb` ADD COLUMN `loadTimeStamp` INTEGER NOT NULL DEFAULT 0")
        db.execSQL(
            """
CREATE VIEW IF NOT EXISTS `CoinInCollectionWithInfoDbView` AS SELECT Coin.coinInfoId, Info.serverObjectId, Info.name, Info.lang, Info.groups, Info.obverseImage, Info.reverseImage, Info.minPrice, Info.maxPrice, Info.issuer, Info.loadTimeStamp, UserData.userName FROM CoinInCollectionDb as Coin LEFT JOIN CoinObjectInfoDb as Info ON Coin.coinInfoId = Info.id LEFT JOIN CoinInCollectionUserDataDb as UserData ON Coin.id = UserData.coinInCollectionId
            """.trimIndent()
        )
        // Clearing coinInfoId leaves no coin pointing at an info id that the earlier DELETE
        // removed.
        db.execSQL("UPDATE `CoinInCollectionDb` SET coinInfoId = NULL")
    }
}
