package app.chat.data

class CoinInfoLoadTimeMigration(startVersion: Int, endVersion: Int) : y1.a_2(startVersion, endVersion) {
    override fun b(db: E1.b_2) {
        // The view is dropped before the info table changes and recreated afterwards.
        db.v("DROP VIEW IF EXISTS `CoinInCollectionWithInfoDbView`")
        db.v("DELETE FROM `CoinObjectInfoDb`")
        // SQLite allows adding a NOT NULL column only with a non-null default, hence DEFAULT 0.
        db.v("ALTER TABLE `CoinObjectInfoDb` ADD COLUMN `loadTimeStamp` INTEGER NOT NULL DEFAULT 0")
        db.v(
            """
CREATE VIEW IF NOT EXISTS `CoinInCollectionWithInfoDbView` AS SELECT Coin.coinInfoId, Info.serverObjectId, Info.name, Info.lang, Info.groups, Info.obverseImage, Info.reverseImage, Info.minPrice, Info.maxPrice, Info.issuer, Info.loadTimeStamp, UserData.userName FROM CoinInCollectionDb as Coin LEFT JOIN CoinObjectInfoDb as Info ON Coin.coinInfoId = Info.id LEFT JOIN CoinInCollectionUserDataDb as UserData ON Coin.id = UserData.coinInCollectionId
            """.trimIndent()
        )
        // Every collection entry loses its link, since the rows it pointed to were just deleted.
        db.v("UPDATE `CoinInCollectionDb` SET coinInfoId = NULL")
    }
}
