/*
 * Room migration that empties the coin info table and adds name and image columns to it. It then
 * creates the collection and coin-in-collection tables, adds a view joining coins to their info
 * and user data, and seeds one collection row. The collection table is created before the table
 * whose foreign key references it, and both exist before the view selects from them. The version
 * pair comes from the caller and is passed unchanged to Room's Migration.
 */
package app.chat.data

import android.content.ContentValues

class CoinCollectionMigration(startVersion: Int, endVersion: Int) : androidx.room.migration.Migration(startVersion, endVersion) {
    override fun migrate(db: androidx.sqlite.db.SupportSQLiteDatabase) {
        db.execSQL(
            "DELETE FROM `CoinObjectInfoDb`"
        )
        db.execSQL("ALTER TABLE `CoinObjectInfoDb` ADD COLUMN `name` TEXT")
        db.execSQL("ALTER TABLE `CoinObjectInfoDb` ADD COLUMN `obverseImage` TEXT")
        db.execSQL("ALTER TABLE `CoinObjectInfoDb` ADD COLUMN `reverseImage` TEXT")

        db.execSQL(
            """
CREATE TABLE IF NOT EXISTS `CoinCollectionDb` (
    `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 
    `localId` TEXT NOT NULL, 
    `title` TEXT, 
    `createdAt` INTEGER,
    `deleted` INTEGER NOT NULL,
    `synced` INTEGER NOT NULL
)
            """.trimIndent()
        )
        // Deleting a collection cascades to its coin rows, but deleting an info row only sets
        // coinInfoId to NULL, so the coin stays.
        db.execSQL(
            """
CREATE TABLE IF NOT EXISTS `CoinInCollectionDb` (
    `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
    `collectionId` INTEGER NOT NULL,
    `coinInfoId` INTEGER,
    `localId` TEXT NOT NULL,
    `coinServerObjectId` TEXT NOT NULL,
    `trackingId` INTEGER,
    `addedAt` INTEGER NOT NULL,
    `userObverseImage` TEXT,
    `userReverseImage` TEXT,
    `deleted` INTEGER NOT NULL,
    `synced` INTEGER NOT NULL,
    FOREIGN KEY(`collectionId`) REFERENCES `CoinCollectionDb`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE,
    FOREIGN KEY(`coinInfoId`) REFERENCES `CoinObjectInfoDb`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL
)
                """.trimIndent()
        )

        db.execSQL(
            """
CREATE VIEW IF NOT EXISTS `CoinInCollectionWithInfoDbView` AS SELECT Coin.coinInfoId, Info.serverObjectId, Info.name, Info.lang, Info.groups, Info.obverseImage, Info.reverseImage, Info.minPrice, Info.maxPrice, Info.issuer, Info.loadTimeStamp, UserData.userName FROM CoinInCollectionDb as Coin LEFT JOIN CoinObjectInfoDb as Info ON Coin.coinInfoId = Info.id LEFT JOIN CoinInCollectionUserDataDb as UserData ON Coin.id = UserData.coinInCollectionId
            """.trimIndent()
        )

        // add the default "saved" collection
        val savedCollectionValues = ContentValues().apply {
            put("id", 1)
            put("localId", "saved")
            put("createdAt", 0)
            put("deleted", 0)
            put("synced", 1)
        }
        // With CONFLICT_REPLACE, a row already holding id 1 is replaced instead of failing the
        // migration; title is left NULL and synced is 1.
        db.insert("CoinCollectionDb", android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE, savedCollectionValues)
    }
}
