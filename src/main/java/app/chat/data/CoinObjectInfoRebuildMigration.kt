/*
 * Room migration that replaces the coin info table with one carrying many descriptive coin
 * columns. It builds the replacement under a temporary name, empties and drops the original, and
 * renames the replacement into place; no rows are copied across. The collection view is dropped at
 * the start and recreated at the end, so it is defined against the replacement table.
 */
package app.chat.data

class CoinObjectInfoRebuildMigration(startVersion: Int, endVersion: Int) : androidx.room.migration.Migration(startVersion, endVersion) {
    override fun migrate(db: androidx.sqlite.db.SupportSQLiteDatabase) {
        db.execSQL("DROP VIEW IF EXISTS `CoinInCollectionWithInfoDbView`")

        db.execSQL(
            """
CREATE TABLE IF NOT EXISTS `CoinObjectInfoDb_new` (
    `id` INTEGER PRIMARY KEY NOT NULL, 
    `serverObjectId` TEXT NOT NULL, 
    'name' TEXT,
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

        db.execSQL("DELETE FROM `CoinObjectInfoDb`")
        // Nulling coinInfoId means no coin keeps an id that pointed into the table about to be
        // dropped.
        db.execSQL("UPDATE `CoinInCollectionDb` SET coinInfoId = NULL")

        db.execSQL("DROP TABLE `CoinObjectInfoDb`")
        // The rename can only succeed once the drop above has freed the CoinObjectInfoDb name; the
        // new id is INTEGER PRIMARY KEY without AUTOINCREMENT.
        db.execSQL("ALTER TABLE `CoinObjectInfoDb_new` RENAME TO `CoinObjectInfoDb`")

        db.execSQL(
            """
CREATE VIEW IF NOT EXISTS `CoinInCollectionWithInfoDbView` AS SELECT Coin.coinInfoId, Info.serverObjectId, Info.name, Info.lang, Info.groups, Info.obverseImage, Info.reverseImage, Info.minPrice, Info.maxPrice, Info.issuer, Info.loadTimeStamp, UserData.userName FROM CoinInCollectionDb as Coin LEFT JOIN CoinObjectInfoDb as Info ON Coin.coinInfoId = Info.id LEFT JOIN CoinInCollectionUserDataDb as UserData ON Coin.id = UserData.coinInCollectionId
            """.trimIndent()
        )
    }
}
