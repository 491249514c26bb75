/*
 * Room migration that adds a non-null groups column to the coin info table and recreates the
 * recognition history table with a new layout. Coin links are cleared and info rows deleted before
 * the column is added, and the view is dropped and recreated around that change. The history table
 * must already exist, as it is dropped without IF EXISTS, and its rows are not carried over.
 */
package app.chat.data

class RecognitionHistoryMigration(startVersion: Int, endVersion: Int) : androidx.room.migration.Migration(startVersion, endVersion) {
    override fun migrate(db: androidx.sqlite.db.SupportSQLiteDatabase) {
        db.execSQL("DROP VIEW IF EXISTS `CoinInCollectionWithInfoDbView`")
        db.execSQL("UPDATE `CoinInCollectionDb` SET coinInfoId = NULL")

        db.execSQL("DELETE FROM `CoinObjectInfoDb`")
        // The DEFAULT '' is required because SQLite refuses to add a NOT NULL column without a
        // non-null default.
        db.execSQL(
            "ALTER TABLE `CoinObjectInfoDb` ADD COLUMN `groups` TEXT NOT NULL DEFAULT ''"
        )

        db.execSQL(
            """
CREATE VIEW IF NOT EXISTS `CoinInCollectionWithInfoDbView` AS SELECT Coin.coinInfoId, Info.serverObjectId, Info.name, Info.lang, Info.groups, Info.obverseImage, Info.reverseImage, Info.minPrice, Info.maxPrice, Info.issuer, Info.loadTimeStamp, UserData.userName FROM CoinInCollectionDb as Coin LEFT JOIN CoinObjectInfoDb as Info ON Coin.coinInfoId = Info.id LEFT JOIN CoinInCollectionUserDataDb as UserData ON Coin.id = UserData.coinInCollectionId
            """.trimIndent()
        )

        db.execSQL(
            "DROP TABLE `RecognitionHistoryRecordDb`"
        )

        db.execSQL(
            """
CREATE TABLE IF NOT EXISTS `RecognitionHistoryRecordDb` (
    `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 
    `trackingId` INTEGER NOT NULL, 
    `userObverseImageId` INTEGER NOT NULL, 
    `userReverseImageId` INTEGER NOT NULL, 
    `serverObjectIds` TEXT NOT NULL,
    `firstServerObjectId` TEXT NOT NULL,
    `date` INTEGER NOT NULL
)
                """.trimIndent()
        )
    }
}
