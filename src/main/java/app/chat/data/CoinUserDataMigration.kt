/*
 * Room migration that creates the per-coin user data table and the user photo table, then rebuilds
 * the collection view, which reads userName through a join on the user data table. The view is
 * recreated last, after the table it joins exists.
 */
package app.chat.data

class CoinUserDataMigration(startVersion: Int, endVersion: Int) : androidx.room.migration.Migration(startVersion, endVersion) {
    override fun migrate(db: androidx.sqlite.db.SupportSQLiteDatabase) {
        db.execSQL("DROP VIEW IF EXISTS `CoinInCollectionWithInfoDbView`")

        // coinInCollectionId is both the primary key and a cascading foreign key, so a coin has at
        // most one user data row and loses it when deleted.
        db.execSQL(
            """
CREATE TABLE IF NOT EXISTS `CoinInCollectionUserDataDb` (
    `coinInCollectionId` INTEGER PRIMARY KEY NOT NULL, 
    `userName` TEXT, 
    `userYear` INTEGER, 
    `userMarketValue` REAL, 
    `userMarketValueCurrencyCode` TEXT, 
    `userGrade` TEXT, 
    `userAcquireDate` INTEGER, 
    `userNote` TEXT,
    FOREIGN KEY(`coinInCollectionId`) REFERENCES `CoinInCollectionDb`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE
)
                """.trimIndent()
        )

        // Photos refer to coin and collection by localId text with no foreign key, so no cascade
        // removes them.
        db.execSQL(
            """
CREATE TABLE IF NOT EXISTS `CoinInCollectionUserPhotoDb` (
    `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 
    `coinCollectionLocalId` TEXT NOT NULL, 
    `coinInCollectionLocalId` TEXT NOT NULL, 
    `photo` TEXT NOT NULL
)
                """.trimIndent()
        )

        db.execSQL(
            """
CREATE VIEW IF NOT EXISTS `CoinInCollectionWithInfoDbView` AS SELECT Coin.coinInfoId, Info.serverObjectId, Info.name, Info.lang, Info.groups, Info.obverseImage, Info.reverseImage, Info.minPrice, Info.maxPrice, Info.issuer, Info.loadTimeStamp, UserData.userName FROM CoinInCollectionDb as Coin LEFT JOIN CoinObjectInfoDb as Info ON Coin.coinInfoId = Info.id LEFT JOIN CoinInCollectionUserDataDb as UserData ON Coin.id = UserData.coinInCollectionId
            """.trimIndent()
        )
    }
}
