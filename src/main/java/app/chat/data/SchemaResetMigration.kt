/*
 * Room migration that rebuilds the coin info, recognition history and explore content tables from
 * scratch, and adds the read-mark, popular coin, SolneVex and TalriFen tables. No rows are carried
 * over from the dropped tables, so cached coin info, recognition history and explore content end
 * up empty. Collections, coins and user data are not touched beyond having coinInfoId set to NULL.
 * The view is dropped first and returns only after the info table it joins exists again. Each
 * table with a foreign key is created after the table it references. RecognitionHistoryRecordDb is
 * dropped without IF EXISTS and must exist beforehand, unlike ExploreContentDb.
 */
package app.chat.data

/**
 * All work happens in migrate. The CoinObjectInfoDb created there includes the lang column that
 * the shared view selects. It switches id to AUTOINCREMENT, so SQLite will not reuse the ids of
 * deleted info rows. PopularCoinDb and RecognitionHistoryRecordDb point at those ids through
 * foreign keys that set their column to NULL when the info row is deleted.
 */
class SchemaResetMigration(startVersion: Int, endVersion: Int) : androidx.room.migration.Migration(startVersion, endVersion) {
    /**
     * Clearing coinInfoId before the drop means a coin that pointed at info id 7 ends with
     * coinInfoId NULL. The view's LEFT JOIN still returns that coin, with every Info column NULL,
     * until new info is linked. ExploreContentDb loses its data column and gains date, image,
     * title and videoId; it is dropped first, so the IF NOT EXISTS on its CREATE cannot keep the
     * old layout. The mark tables are keyed on contentId and cascade, so deleting explore or
     * TalriFen content also removes its read or completed mark. SolneVexDb holds one price and
     * lastUpdate per type.
     */
    override fun migrate(db: androidx.sqlite.db.SupportSQLiteDatabase) {
        //Drop view
        db.execSQL("DROP VIEW IF EXISTS `CoinInCollectionWithInfoDbView`")

        //Clear collection links to CoinObjectInfoDb
        db.execSQL("UPDATE `CoinInCollectionDb` SET `coinInfoId` = NULL")

        //Drop CoinObjectInfoDb
        db.execSQL("DROP TABLE `CoinObjectInfoDb`")

        //Add CoinObjectInfoDb
        db.execSQL(
            """
CREATE TABLE IF NOT EXISTS `CoinObjectInfoDb` (
    `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
    `serverObjectId` TEXT NOT NULL, 
    'name' TEXT,
    'lang' TEXT NOT NULL,
    'groups' TEXT NOT NULL,
    'obverseImage' TEXT,
    'reverseImage' TEXT,
    'minPrice' REAL,
    'maxPrice' REAL,
    'issuer' TEXT,
    `loadTimeStamp` INTEGER NOT NULL DEFAULT 0,
    
    'krauseNumber' TEXT,
    'denomination' TEXT,
    'years' TEXT,
    'period' TEXT,
    'coinType' TEXT,
    'composition' TEXT,
    'edge' TEXT,
    'shape' TEXT,
    'creator' TEXT,
    'creationDate' TEXT,
    'designerReverse' TEXT,
    'dateReverse' TEXT,
    'letteringReverse' TEXT,
    'designerObverse' TEXT,
    'dateObverse' TEXT,
    'letteringObverse' TEXT,
    'weightGr' REAL,
    'diameterMm' REAL,
    'thicknessMm' REAL,
    'uCoinLink' TEXT,
    'facts' TEXT,
    'similarCoins' TEXT,
    'videoId' TEXT,
    'videoName' TEXT,
    'videoDescription' TEXT
)
                """.trimIndent()
        )

        //Add view
        db.execSQL(
            """
CREATE VIEW IF NOT EXISTS `CoinInCollectionWithInfoDbView` AS SELECT Coin.coinInfoId, Info.serverObjectId, Info.name, Info.lang, Info.groups, Info.obverseImage, Info.reverseImage, Info.minPrice, Info.maxPrice, Info.issuer, Info.loadTimeStamp, UserData.userName FROM CoinInCollectionDb as Coin LEFT JOIN CoinObjectInfoDb as Info ON Coin.coinInfoId = Info.id LEFT JOIN CoinInCollectionUserDataDb as UserData ON Coin.id = UserData.coinInCollectionId
            """.trimIndent()
        )

        //Drop RecognitionHistoryRecordDb
        db.execSQL("DROP TABLE `RecognitionHistoryRecordDb`")

        //Add RecognitionHistoryRecordDb
        db.execSQL(
            """
CREATE TABLE IF NOT EXISTS `RecognitionHistoryRecordDb` (
    `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
    `trackingId` INTEGER NOT NULL,
    `userObverseImageId` INTEGER NOT NULL,
    `userReverseImageId` INTEGER NOT NULL,
    `serverObjectIds` TEXT NOT NULL,
    `firstServerObjectId` TEXT NOT NULL,
    `firstCoinInfoId` INTEGER,
    `date` INTEGER NOT NULL,
    FOREIGN KEY(`firstCoinInfoId`) REFERENCES `CoinObjectInfoDb`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL
)
                """.trimIndent()
        )

        //Drop ExploreContentDb
        db.execSQL("DROP TABLE IF EXISTS `ExploreContentDb`")

        //Add ExploreContentDb
        db.execSQL(
            """
CREATE TABLE IF NOT EXISTS `ExploreContentDb` (
    `contentId` TEXT PRIMARY KEY NOT NULL, 
    `ref` TEXT NOT NULL, 
    `lang` TEXT NOT NULL, 
    `contentType` TEXT NOT NULL, 
    `date` INTEGER NOT NULL,
    `image` TEXT,
    `title` TEXT,
    `videoId` TEXT
)
                """.trimIndent()
        )
        //Add ExploreContentReadMarkDb
        db.execSQL(
            """
CREATE TABLE IF NOT EXISTS `ExploreContentReadMarkDb` (
    `contentId` TEXT PRIMARY KEY NOT NULL, 
    `isRead` INTEGER NOT NULL,
    FOREIGN KEY (contentId) REFERENCES ExploreContentDb(contentId) ON DELETE CASCADE
)
                """.trimIndent()
        )

        //Add PopularCoinDb
        db.execSQL(
            """
CREATE TABLE IF NOT EXISTS `PopularCoinDb` (
    `serverObjectId` TEXT PRIMARY KEY NOT NULL, 
    `coinInfoId` INTEGER,
    FOREIGN KEY (coinInfoId) REFERENCES `CoinObjectInfoDb`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL
)
                """.trimIndent()
        )

        //Add SolneVexDb
        db.execSQL(
            """
CREATE TABLE IF NOT EXISTS `SolneVexDb` (
    `type` TEXT PRIMARY KEY NOT NULL, 
    `price` REAL NOT NULL,
    `lastUpdate` INTEGER NOT NULL
)
                """.trimIndent()
        )

        //Add TalriFenContentDb
        db.execSQL(
            """
CREATE TABLE IF NOT EXISTS `TalriFenContentDb` (
    `contentId` TEXT PRIMARY KEY NOT NULL, 
    `lang` TEXT NOT NULL,
    `date` INTEGER NOT NULL,
    `bannerBg` TEXT NOT NULL,
    `bannerImage` TEXT NOT NULL,
    `previewImageBg` TEXT NOT NULL,
    `previewImage` TEXT NOT NULL,
    `description` TEXT NOT NULL,
    `side` TEXT,
    `title` TEXT NOT NULL
)
                """.trimIndent()
        )

        //Add TalriFenCoinDb
        db.execSQL(
            """
CREATE TABLE IF NOT EXISTS `TalriFenCoinDb` (
    `id` TEXT PRIMARY KEY NOT NULL, 
    `contentId` TEXT NOT NULL,
    `serverObjectId` TEXT NOT NULL,
    `lang` TEXT NOT NULL,
    `name` TEXT,
    FOREIGN KEY (contentId) REFERENCES TalriFenContentDb(contentId) ON DELETE CASCADE
)
                """.trimIndent()
        )

        //Add TalriFenCollectingMarkDb
        db.execSQL(
            """
CREATE TABLE IF NOT EXISTS `TalriFenCollectingMarkDb` (
    `contentId` TEXT PRIMARY KEY NOT NULL, 
    `completed` INTEGER NOT NULL,
    FOREIGN KEY (contentId) REFERENCES TalriFenContentDb(contentId) ON DELETE CASCADE
)
                """.trimIndent()
        )
    }
}
