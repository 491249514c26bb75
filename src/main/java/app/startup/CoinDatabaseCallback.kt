/*
 * Defines the SQLite schema for a Room database at version 11 and connects it to Room's create,
 * open, migrate and validate steps. Room calls createAllTables on a new file, dropAllTables on a
 * destructive rebuild, onPostMigrate after migrations, onValidateSchema to compare the real schema
 * with the expected one, and onOpen when the database opens. Every table and view is described
 * twice: once as SQL in createAllTables and once as TableInfo or ViewInfo objects in
 * onValidateSchema. A schema change must therefore touch both copies and the identity hash
 * together. The only state held is the database reference, which onOpen uses to start change
 * tracking.
 */
package app.startup

import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.ViewInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import coin.identifier.core.database.CoinDatabase_Impl

/**
 * The constructor takes the schema version 11 and two identity hash strings, which Room compares
 * with the hash stored in room_master_table. The first string must equal the literal that
 * createAllTables writes, so that a newly created file passes that comparison.
 */
class CoinDatabaseCallback(
    val database: CoinDatabase_Impl
) : RoomOpenDelegate(11, "bca470bbf1a61772bc40552dae921602", "4d165c88fcdcf98cade9dccff24dc7e7") {
    /**
     * Runs on a new, empty database. The tables use IF NOT EXISTS but the two CREATE VIEW
     * statements do not, so this method expects the views to be absent. After dropAllTables that
     * holds, because the views are dropped there too.
     */
    override fun createAllTables(connection: SQLiteConnection) {
        // AUTOINCREMENT makes SQLite issue ids that are never reused, even after rows are deleted,
        // by recording the highest id in sqlite_sequence. The same applies to every other
        // AUTOINCREMENT table below.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `CurrentUserDb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `displayName` TEXT, `email` TEXT, `provider` TEXT, `avatarUri` TEXT)")
        // side, url and name are NOT NULL, so inserting a row that lacks any of them fails with a
        // constraint error. source is the only nullable column here.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `CoinSideImageDb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `side` TEXT NOT NULL, `url` TEXT NOT NULL, `name` TEXT NOT NULL, `source` TEXT)")
        // Three tables below point at this table's id with ON DELETE SET NULL:
        // RecognitionHistoryRecordDb, CoinInCollectionDb and PopularCoinDb. loadTimeStamp is the
        // only column in the schema with a DEFAULT, so an insert that omits it stores 0 instead of
        // failing NOT NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `CoinObjectInfoDb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverObjectId` TEXT NOT NULL, `name` TEXT, `lang` TEXT NOT NULL, `groups` TEXT NOT NULL, `obverseImage` TEXT, `reverseImage` TEXT, `minPrice` REAL, `maxPrice` REAL, `issuer` TEXT, `loadTimeStamp` INTEGER NOT NULL DEFAULT 0, `krauseNumber` TEXT, `denomination` TEXT, `years` TEXT, `period` TEXT, `subject` TEXT, `coinType` TEXT, `composition` TEXT, `edge` TEXT, `shape` TEXT, `creator` TEXT, `creationDate` TEXT, `designerReverse` TEXT, `dateReverse` TEXT, `letteringReverse` TEXT, `designerObverse` TEXT, `dateObverse` TEXT, `letteringObverse` TEXT, `weightGr` REAL, `diameterMm` REAL, `thicknessMm` REAL, `uCoinLink` TEXT, `facts` TEXT, `similarCoins` TEXT, `videoId` TEXT, `videoName` TEXT, `videoDescription` TEXT)")
        // firstCoinInfoId is nullable, which lets the SET NULL action run. Deleting
        // CoinObjectInfoDb row 7 keeps every history row that pointed at 7, sets its
        // firstCoinInfoId to null and leaves firstServerObjectId unchanged. trackingId and the two
        // image ids have no foreign key, so SQLite checks only that they are not null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `RecognitionHistoryRecordDb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `trackingId` INTEGER NOT NULL, `userObverseImageId` INTEGER NOT NULL, `userReverseImageId` INTEGER NOT NULL, `serverObjectIds` TEXT NOT NULL, `firstServerObjectId` TEXT NOT NULL, `firstCoinInfoId` INTEGER, `date` INTEGER NOT NULL, FOREIGN KEY(`firstCoinInfoId`) REFERENCES `CoinObjectInfoDb`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )")
        // Only the integer id is a key, so nothing in the schema stops two collections from
        // sharing the same localId text.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `CoinCollectionDb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `localId` TEXT NOT NULL, `title` TEXT, `createdAt` INTEGER, `deleted` INTEGER NOT NULL, `synced` INTEGER NOT NULL)")
        // This table has two parents with different delete rules. Removing its CoinCollectionDb
        // row deletes the coin row (CASCADE), while removing its CoinObjectInfoDb row only sets
        // coinInfoId to null. The cascade continues into CoinInCollectionUserDataDb: deleting
        // collection 3 removes its coins and then each coin's user data, provided foreign_keys is
        // on.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `CoinInCollectionDb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `collectionId` INTEGER NOT NULL, `coinInfoId` INTEGER, `localId` TEXT NOT NULL, `coinServerObjectId` TEXT NOT NULL, `trackingId` INTEGER, `addedAt` INTEGER NOT NULL, `userObverseImage` TEXT, `userReverseImage` TEXT, `deleted` INTEGER NOT NULL, `synced` INTEGER NOT NULL, FOREIGN KEY(`collectionId`) REFERENCES `CoinCollectionDb`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`coinInfoId`) REFERENCES `CoinObjectInfoDb`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )")
        // The key is the text contentId, not an integer rowid, so inserting a second row with an
        // existing contentId fails unless the insert uses a conflict clause.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ExploreContentDb` (`contentId` TEXT NOT NULL, `ref` TEXT NOT NULL, `lang` TEXT NOT NULL, `contentType` TEXT NOT NULL, `date` INTEGER NOT NULL, `image` TEXT, `title` TEXT, `videoId` TEXT, PRIMARY KEY(`contentId`))")
        // contentId is both the primary key and the foreign key, which allows at most one read
        // mark per ExploreContentDb row. Deleting the content row deletes its mark.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ExploreContentReadMarkDb` (`contentId` TEXT NOT NULL, `isRead` INTEGER NOT NULL, PRIMARY KEY(`contentId`), FOREIGN KEY(`contentId`) REFERENCES `ExploreContentDb`(`contentId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // coinInCollectionId is both primary key and foreign key, so each CoinInCollectionDb row
        // has zero or one user-data row. That is why the first view can LEFT JOIN this table
        // without producing extra rows. Every user field is nullable.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `CoinInCollectionUserDataDb` (`coinInCollectionId` INTEGER NOT NULL, `userName` TEXT, `userYear` INTEGER, `userMarketValue` REAL, `userMarketValueCurrencyCode` TEXT, `userGrade` TEXT, `userAcquireDate` INTEGER, `userNote` TEXT, PRIMARY KEY(`coinInCollectionId`), FOREIGN KEY(`coinInCollectionId`) REFERENCES `CoinInCollectionDb`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Photos link to a collection and a coin only through their text localId values, with no
        // foreign key. Deleting a collection or coin row therefore leaves these photo rows in
        // place.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `CoinInCollectionUserPhotoDb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `coinCollectionLocalId` TEXT NOT NULL, `coinInCollectionLocalId` TEXT NOT NULL, `photo` TEXT NOT NULL)")
        // The key is the text serverObjectId. coinInfoId is optional, and deleting the
        // CoinObjectInfoDb row it names sets it to null while keeping the PopularCoinDb row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `PopularCoinDb` (`serverObjectId` TEXT NOT NULL, `coinInfoId` INTEGER, PRIMARY KEY(`serverObjectId`), FOREIGN KEY(`coinInfoId`) REFERENCES `CoinObjectInfoDb`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )")
        // Keyed on the type text, so the table holds one row per distinct type value. price and
        // lastUpdate are both required.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `SolneVexDb` (`type` TEXT NOT NULL, `price` REAL NOT NULL, `lastUpdate` INTEGER NOT NULL, PRIMARY KEY(`type`))")
        // TalriFenContentDb is the parent of the next two tables, which both reference its
        // contentId with ON DELETE CASCADE. side is its only nullable column.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `TalriFenContentDb` (`contentId` TEXT NOT NULL, `lang` TEXT NOT NULL, `date` INTEGER NOT NULL, `bannerBg` TEXT NOT NULL, `bannerImage` TEXT NOT NULL, `previewImageBg` TEXT NOT NULL, `previewImage` TEXT NOT NULL, `description` TEXT NOT NULL, `side` TEXT, `title` TEXT NOT NULL, PRIMARY KEY(`contentId`))")
        // Rows are tied to their set by contentId. Deleting an TalriFenContentDb row removes
        // its coins through CASCADE.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `TalriFenCoinDb` (`id` TEXT NOT NULL, `contentId` TEXT NOT NULL, `serverObjectId` TEXT NOT NULL, `lang` TEXT NOT NULL, `name` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`contentId`) REFERENCES `TalriFenContentDb`(`contentId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Same pattern as the explore read marks: contentId is both key and foreign key, so each
        // TalriFenContentDb row has at most one completed flag, removed together with it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `TalriFenCollectingMarkDb` (`contentId` TEXT NOT NULL, `completed` INTEGER NOT NULL, PRIMARY KEY(`contentId`), FOREIGN KEY(`contentId`) REFERENCES `TalriFenContentDb`(`contentId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // ChatMessageDb references ChatHistoryDb, which is created on the next line. SQLite
        // accepts a foreign key to a table that does not exist yet and resolves it only when rows
        // are written, so this order works. Deleting a chat history row deletes all of its
        // messages.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ChatMessageDb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `localId` TEXT NOT NULL, `text` TEXT NOT NULL, `prompt` TEXT, `type` TEXT NOT NULL, `completed` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `chatHistoryId` INTEGER NOT NULL, FOREIGN KEY(`chatHistoryId`) REFERENCES `ChatHistoryDb`(`chatId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // chatId is the AUTOINCREMENT key that ChatMessageDb.chatHistoryId refers to. chatLocalId
        // and deleted are required.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ChatHistoryDb` (`chatId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chatLocalId` TEXT NOT NULL, `deleted` INTEGER NOT NULL)")
        // Keyed on code, so each code appears once with its rate and selected value.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `PreferredCurrencyDb` (`code` TEXT NOT NULL, `rate` REAL NOT NULL, `selected` INTEGER NOT NULL, PRIMARY KEY(`code`))")
        // The view returns one row per CoinInCollectionDb row. Both joins are LEFT JOINs and
        // UserData has at most one row per coin, so a coin with no info or no user data still
        // appears, with nulls in those columns. It selects 12 columns and applies no filter on
        // deleted or synced.
        connection.execSQL("CREATE VIEW `CoinInCollectionWithInfoDbView` AS SELECT Coin.coinInfoId, Info.serverObjectId, Info.name, Info.lang, Info.groups, Info.obverseImage, Info.reverseImage, Info.minPrice, Info.maxPrice, Info.issuer, Info.loadTimeStamp, UserData.userName FROM CoinInCollectionDb as Coin LEFT JOIN CoinObjectInfoDb as Info ON Coin.coinInfoId = Info.id LEFT JOIN CoinInCollectionUserDataDb as UserData ON Coin.id = UserData.coinInCollectionId")
        // The inner query groups messages by chatHistoryId, so each chat joins to at most one
        // message row and the view keeps one row per ChatHistoryDb row. Chats without messages get
        // null message columns. HAVING MAX(timeStamp) keeps only groups whose largest timeStamp is
        // nonzero, because SQLite treats 0 as false. The tables share no column names, so the view
        // has 3 + 8 = 11 columns.
        connection.execSQL("CREATE VIEW `ChatHistoryWithLastMessageDbView` AS SELECT HistoryItem.*, MessageItem.* FROM ChatHistoryDb AS HistoryItem LEFT JOIN (SELECT * FROM ChatMessageDb GROUP BY chatHistoryId HAVING MAX(timeStamp)) as MessageItem ON HistoryItem.chatId = MessageItem.chatHistoryId")
        // room_master_table holds a single row with the fixed id 42 and the schema identity hash.
        // Room reads that row on open to decide whether the file matches this schema.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE overwrites the row with id 42 instead of adding another, so there is
        // always exactly one hash row. The literal must equal the first hash passed to
        // RoomOpenDelegate.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bca470bbf1a61772bc40552dae921602')")
    }

    /**
     * Drops the same 18 tables that createAllTables makes, then both views. room_master_table is
     * not dropped; the next createAllTables replaces its row.
     */
    override fun dropAllTables(connection: SQLiteConnection) {
        // IF EXISTS turns each statement into a no-op when the object is missing, so a partly
        // built file can be cleared without errors.
        connection.execSQL("DROP TABLE IF EXISTS `CurrentUserDb`")
        connection.execSQL("DROP TABLE IF EXISTS `CoinSideImageDb`")
        connection.execSQL("DROP TABLE IF EXISTS `CoinObjectInfoDb`")
        connection.execSQL("DROP TABLE IF EXISTS `RecognitionHistoryRecordDb`")
        connection.execSQL("DROP TABLE IF EXISTS `CoinCollectionDb`")
        connection.execSQL("DROP TABLE IF EXISTS `CoinInCollectionDb`")
        connection.execSQL("DROP TABLE IF EXISTS `ExploreContentDb`")
        connection.execSQL("DROP TABLE IF EXISTS `ExploreContentReadMarkDb`")
        connection.execSQL("DROP TABLE IF EXISTS `CoinInCollectionUserDataDb`")
        connection.execSQL("DROP TABLE IF EXISTS `CoinInCollectionUserPhotoDb`")
        connection.execSQL("DROP TABLE IF EXISTS `PopularCoinDb`")
        connection.execSQL("DROP TABLE IF EXISTS `SolneVexDb`")
        connection.execSQL("DROP TABLE IF EXISTS `TalriFenContentDb`")
        connection.execSQL("DROP TABLE IF EXISTS `TalriFenCoinDb`")
        connection.execSQL("DROP TABLE IF EXISTS `TalriFenCollectingMarkDb`")
        connection.execSQL("DROP TABLE IF EXISTS `ChatMessageDb`")
        connection.execSQL("DROP TABLE IF EXISTS `ChatHistoryDb`")
        connection.execSQL("DROP TABLE IF EXISTS `PreferredCurrencyDb`")
        // The views are dropped after the tables they read from. SQLite allows dropping a table
        // that a view uses, and the view is then removed here.
        connection.execSQL("DROP VIEW IF EXISTS `CoinInCollectionWithInfoDbView`")
        connection.execSQL("DROP VIEW IF EXISTS `ChatHistoryWithLastMessageDbView`")
    }

    /**
     * No extra work runs after creation; all setup is in createAllTables.
     */
    override fun onCreate(connection: SQLiteConnection) {}

    /**
     * Runs when the database opens, after any creation or migration has finished.
     */
    override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        // Starts Room's invalidation tracking on this connection, so that queries being observed
        // are notified when these tables change. It runs after the tables exist.
        database.initInvalidationTracker(connection)
    }

    /**
     * No work is needed before migrations run.
     */
    override fun onPreMigrate(connection: SQLiteConnection) {}

    override fun onPostMigrate(connection: SQLiteConnection) {
        // Drops the content-sync triggers that Room keeps for FTS tables. No table in this schema
        // is declared as an FTS table.
        dropFtsSyncTriggers(connection)
    }

    /**
     * Checks each table in turn: it builds the expected TableInfo, reads the live one and compares
     * them. The first mismatch returns at once, so later tables are not checked and the message
     * describes only that one. Success requires all 18 tables and both views to match.
     */
    override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        // Each Column holds the name, declared type, notNull flag, primary key position, default
        // value and origin. Position 1 marks the single primary key column and 0 marks every other
        // column. The map is keyed by column name, and map equality ignores insertion order.
        val _columnsCurrentUserDb: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsCurrentUserDb.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrentUserDb.put("displayName", TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrentUserDb.put("email", TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrentUserDb.put("provider", TableInfo.Column("provider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrentUserDb.put("avatarUri", TableInfo.Column("avatarUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Empty sets mean the live table must have no foreign keys and no indices. An index added
        // by a migration but not listed here makes validation fail.
        val _foreignKeysCurrentUserDb: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCurrentUserDb: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCurrentUserDb: TableInfo = TableInfo("CurrentUserDb", _columnsCurrentUserDb, _foreignKeysCurrentUserDb, _indicesCurrentUserDb)
        // read builds a TableInfo from the live table's columns, foreign keys and indices on this
        // connection.
        val _existingCurrentUserDb: TableInfo = read(connection, "CurrentUserDb")
        // equals compares the table name, columns, foreign keys and indices. Columns are compared
        // by type affinity rather than exact spelling, so a live column declared INT still matches
        // INTEGER.
        if (!_infoCurrentUserDb.equals(_existingCurrentUserDb)) {
            // The message names the table, its entity class and both schemas, so the mismatch can
            // be read straight from the error.
            return ValidationResult(false, "CurrentUserDb(coin.identifier.core.database.model.CurrentUserDb).\n" +
                    " Expected:\n" + _infoCurrentUserDb + "\n" +
                    " Found:\n" + _existingCurrentUserDb)
        }
        // The notNull flags are true for side, url and name, mirroring the NOT NULL markers in the
        // CREATE statement.
        val _columnsCoinSideImageDb: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsCoinSideImageDb.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinSideImageDb.put("side", TableInfo.Column("side", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinSideImageDb.put("url", TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinSideImageDb.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinSideImageDb.put("source", TableInfo.Column("source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCoinSideImageDb: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCoinSideImageDb: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCoinSideImageDb: TableInfo = TableInfo("CoinSideImageDb", _columnsCoinSideImageDb, _foreignKeysCoinSideImageDb,
                _indicesCoinSideImageDb)
        val _existingCoinSideImageDb: TableInfo = read(connection, "CoinSideImageDb")
        if (!_infoCoinSideImageDb.equals(_existingCoinSideImageDb)) {
            return ValidationResult(false, "CoinSideImageDb(coin.identifier.core.database.model.CoinSideImageDb).\n" +
                    " Expected:\n" + _infoCoinSideImageDb + "\n" +
                    " Found:\n" + _existingCoinSideImageDb)
        }
        // CoinObjectInfoDb has 37 columns. All are nullable except id, serverObjectId, lang,
        // groups and loadTimeStamp, matching the NOT NULL markers in createAllTables.
        val _columnsCoinObjectInfoDb: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsCoinObjectInfoDb.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinObjectInfoDb.put("serverObjectId", TableInfo.Column("serverObjectId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinObjectInfoDb.put("name", TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinObjectInfoDb.put("lang", TableInfo.Column("lang", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinObjectInfoDb.put("groups", TableInfo.Column("groups", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinObjectInfoDb.put("obverseImage", TableInfo.Column("obverseImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinObjectInfoDb.put("reverseImage", TableInfo.Column("reverseImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinObjectInfoDb.put("minPrice", TableInfo.Column("minPrice", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinObjectInfoDb.put("maxPrice", TableInfo.Column("maxPrice", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinObjectInfoDb.put("issuer", TableInfo.Column("issuer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The default is the string "0", the text SQLite reports for DEFAULT 0. If the default in
        // createAllTables changes, this string must change with it or validation fails.
        _columnsCoinObjectInfoDb.put("loadTimeStamp", TableInfo.Column("loadTimeStamp", "INTEGER", true, 0, "0",
                TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinObjectInfoDb.put("krauseNumber", TableInfo.Column("krauseNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinObjectInfoDb.put("denomination", TableInfo.Column("denomination", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinObjectInfoDb.put("years", TableInfo.Column("years", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinObjectInfoDb.put("period", TableInfo.Column("period", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinObjectInfoDb.put("subject", TableInfo.Column("subject", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinObjectInfoDb.put("coinType", TableInfo.Column("coinType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinObjectInfoDb.put("composition", TableInfo.Column("composition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinObjectInfoDb.put("edge", TableInfo.Column("edge", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinObjectInfoDb.put("shape", TableInfo.Column("shape", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinObjectInfoDb.put("creator", TableInfo.Column("creator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinObjectInfoDb.put("creationDate", TableInfo.Column("creationDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinObjectInfoDb.put("designerReverse", TableInfo.Column("designerReverse", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinObjectInfoDb.put("dateReverse", TableInfo.Column("dateReverse", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinObjectInfoDb.put("letteringReverse", TableInfo.Column("letteringReverse", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinObjectInfoDb.put("designerObverse", TableInfo.Column("designerObverse", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinObjectInfoDb.put("dateObverse", TableInfo.Column("dateObverse", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinObjectInfoDb.put("letteringObverse", TableInfo.Column("letteringObverse", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinObjectInfoDb.put("weightGr", TableInfo.Column("weightGr", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinObjectInfoDb.put("diameterMm", TableInfo.Column("diameterMm", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinObjectInfoDb.put("thicknessMm", TableInfo.Column("thicknessMm", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinObjectInfoDb.put("uCoinLink", TableInfo.Column("uCoinLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinObjectInfoDb.put("facts", TableInfo.Column("facts", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinObjectInfoDb.put("similarCoins", TableInfo.Column("similarCoins", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinObjectInfoDb.put("videoId", TableInfo.Column("videoId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinObjectInfoDb.put("videoName", TableInfo.Column("videoName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinObjectInfoDb.put("videoDescription", TableInfo.Column("videoDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // No foreign keys of its own; the three tables that reference it carry the SET NULL keys.
        val _foreignKeysCoinObjectInfoDb: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCoinObjectInfoDb: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCoinObjectInfoDb: TableInfo = TableInfo("CoinObjectInfoDb", _columnsCoinObjectInfoDb, _foreignKeysCoinObjectInfoDb,
                _indicesCoinObjectInfoDb)
        val _existingCoinObjectInfoDb: TableInfo = read(connection, "CoinObjectInfoDb")
        if (!_infoCoinObjectInfoDb.equals(_existingCoinObjectInfoDb)) {
            return ValidationResult(false, "CoinObjectInfoDb(coin.identifier.core.database.model.CoinObjectInfoDb).\n" +
                    " Expected:\n" + _infoCoinObjectInfoDb + "\n" +
                    " Found:\n" + _existingCoinObjectInfoDb)
        }
        // Eight columns. trackingId, both image ids, serverObjectIds, firstServerObjectId and date
        // are required; only firstCoinInfoId may be null.
        val _columnsRecognitionHistoryRecordDb: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsRecognitionHistoryRecordDb.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionHistoryRecordDb.put("trackingId", TableInfo.Column("trackingId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionHistoryRecordDb.put("userObverseImageId", TableInfo.Column("userObverseImageId", "INTEGER", true, 0, null,
                TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionHistoryRecordDb.put("userReverseImageId", TableInfo.Column("userReverseImageId", "INTEGER", true, 0, null,
                TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionHistoryRecordDb.put("serverObjectIds", TableInfo.Column("serverObjectIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionHistoryRecordDb.put("firstServerObjectId", TableInfo.Column("firstServerObjectId", "TEXT", true, 0, null,
                TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionHistoryRecordDb.put("firstCoinInfoId", TableInfo.Column("firstCoinInfoId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionHistoryRecordDb.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRecognitionHistoryRecordDb: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The ForeignKey arguments are the parent table, ON DELETE action, ON UPDATE action, child
        // columns and parent columns; here firstCoinInfoId maps to CoinObjectInfoDb.id.
        _foreignKeysRecognitionHistoryRecordDb.add(TableInfo.ForeignKey("CoinObjectInfoDb", "SET NULL", "NO ACTION", listOf("firstCoinInfoId"),
                listOf("id")))
        val _indicesRecognitionHistoryRecordDb: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRecognitionHistoryRecordDb: TableInfo = TableInfo("RecognitionHistoryRecordDb", _columnsRecognitionHistoryRecordDb,
                _foreignKeysRecognitionHistoryRecordDb, _indicesRecognitionHistoryRecordDb)
        val _existingRecognitionHistoryRecordDb: TableInfo = read(connection, "RecognitionHistoryRecordDb")
        if (!_infoRecognitionHistoryRecordDb.equals(_existingRecognitionHistoryRecordDb)) {
            return ValidationResult(false, "RecognitionHistoryRecordDb(coin.identifier.core.database.model.RecognitionHistoryRecordDb).\n" +
                    " Expected:\n" + _infoRecognitionHistoryRecordDb + "\n" +
                    " Found:\n" + _existingRecognitionHistoryRecordDb)
        }
        // title and createdAt are the only nullable columns; deleted and synced are required
        // integers.
        val _columnsCoinCollectionDb: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsCoinCollectionDb.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinCollectionDb.put("localId", TableInfo.Column("localId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinCollectionDb.put("title", TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinCollectionDb.put("createdAt", TableInfo.Column("createdAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinCollectionDb.put("deleted", TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinCollectionDb.put("synced", TableInfo.Column("synced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCoinCollectionDb: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCoinCollectionDb: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCoinCollectionDb: TableInfo = TableInfo("CoinCollectionDb", _columnsCoinCollectionDb, _foreignKeysCoinCollectionDb,
                _indicesCoinCollectionDb)
        val _existingCoinCollectionDb: TableInfo = read(connection, "CoinCollectionDb")
        if (!_infoCoinCollectionDb.equals(_existingCoinCollectionDb)) {
            return ValidationResult(false, "CoinCollectionDb(coin.identifier.core.database.model.CoinCollectionDb).\n" +
                    " Expected:\n" + _infoCoinCollectionDb + "\n" +
                    " Found:\n" + _existingCoinCollectionDb)
        }
        val _columnsCoinInCollectionDb: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsCoinInCollectionDb.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinInCollectionDb.put("collectionId", TableInfo.Column("collectionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinInCollectionDb.put("coinInfoId", TableInfo.Column("coinInfoId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinInCollectionDb.put("localId", TableInfo.Column("localId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinInCollectionDb.put("coinServerObjectId", TableInfo.Column("coinServerObjectId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinInCollectionDb.put("trackingId", TableInfo.Column("trackingId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinInCollectionDb.put("addedAt", TableInfo.Column("addedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinInCollectionDb.put("userObverseImage", TableInfo.Column("userObverseImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinInCollectionDb.put("userReverseImage", TableInfo.Column("userReverseImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinInCollectionDb.put("deleted", TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinInCollectionDb.put("synced", TableInfo.Column("synced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCoinInCollectionDb: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The two keys differ only in their delete action: CASCADE for the collection parent and
        // SET NULL for the info parent, matching the two FOREIGN KEY clauses in createAllTables.
        // Swapping the actions in one place would fail validation.
        _foreignKeysCoinInCollectionDb.add(TableInfo.ForeignKey("CoinCollectionDb", "CASCADE", "NO ACTION", listOf("collectionId"),
                listOf("id")))
        _foreignKeysCoinInCollectionDb.add(TableInfo.ForeignKey("CoinObjectInfoDb", "SET NULL", "NO ACTION", listOf("coinInfoId"),
                listOf("id")))
        val _indicesCoinInCollectionDb: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCoinInCollectionDb: TableInfo = TableInfo("CoinInCollectionDb", _columnsCoinInCollectionDb, _foreignKeysCoinInCollectionDb,
                _indicesCoinInCollectionDb)
        val _existingCoinInCollectionDb: TableInfo = read(connection, "CoinInCollectionDb")
        if (!_infoCoinInCollectionDb.equals(_existingCoinInCollectionDb)) {
            return ValidationResult(false, "CoinInCollectionDb(coin.identifier.core.database.model.CoinInCollectionDb).\n" +
                    " Expected:\n" + _infoCoinInCollectionDb + "\n" +
                    " Found:\n" + _existingCoinInCollectionDb)
        }
        // This table has no foreign keys of its own, but ExploreContentReadMarkDb refers to its
        // contentId.
        val _columnsExploreContentDb: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsExploreContentDb.put("contentId", TableInfo.Column("contentId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExploreContentDb.put("ref", TableInfo.Column("ref", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExploreContentDb.put("lang", TableInfo.Column("lang", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExploreContentDb.put("contentType", TableInfo.Column("contentType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExploreContentDb.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExploreContentDb.put("image", TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExploreContentDb.put("title", TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExploreContentDb.put("videoId", TableInfo.Column("videoId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysExploreContentDb: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesExploreContentDb: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoExploreContentDb: TableInfo = TableInfo("ExploreContentDb", _columnsExploreContentDb, _foreignKeysExploreContentDb,
                _indicesExploreContentDb)
        val _existingExploreContentDb: TableInfo = read(connection, "ExploreContentDb")
        if (!_infoExploreContentDb.equals(_existingExploreContentDb)) {
            return ValidationResult(false, "ExploreContentDb(coin.identifier.core.database.model.ExploreContentDb).\n" +
                    " Expected:\n" + _infoExploreContentDb + "\n" +
                    " Found:\n" + _existingExploreContentDb)
        }
        val _columnsExploreContentReadMarkDb: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // contentId has primary key position 1 and is also the child column of the CASCADE key to
        // ExploreContentDb.
        _columnsExploreContentReadMarkDb.put("contentId", TableInfo.Column("contentId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExploreContentReadMarkDb.put("isRead", TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysExploreContentReadMarkDb: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysExploreContentReadMarkDb.add(TableInfo.ForeignKey("ExploreContentDb", "CASCADE", "NO ACTION", listOf("contentId"),
                listOf("contentId")))
        val _indicesExploreContentReadMarkDb: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoExploreContentReadMarkDb: TableInfo = TableInfo("ExploreContentReadMarkDb", _columnsExploreContentReadMarkDb,
                _foreignKeysExploreContentReadMarkDb, _indicesExploreContentReadMarkDb)
        val _existingExploreContentReadMarkDb: TableInfo = read(connection, "ExploreContentReadMarkDb")
        if (!_infoExploreContentReadMarkDb.equals(_existingExploreContentReadMarkDb)) {
            return ValidationResult(false, "ExploreContentReadMarkDb(coin.identifier.core.database.model.ExploreContentReadMarkDb).\n" +
                    " Expected:\n" + _infoExploreContentReadMarkDb + "\n" +
                    " Found:\n" + _existingExploreContentReadMarkDb)
        }
        val _columnsCoinInCollectionUserDataDb: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // coinInCollectionId is both the primary key and the child column of the foreign key
        // below.
        _columnsCoinInCollectionUserDataDb.put("coinInCollectionId",
                TableInfo.Column("coinInCollectionId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinInCollectionUserDataDb.put("userName", TableInfo.Column("userName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinInCollectionUserDataDb.put("userYear", TableInfo.Column("userYear", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinInCollectionUserDataDb.put("userMarketValue",
                TableInfo.Column("userMarketValue", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinInCollectionUserDataDb.put("userMarketValueCurrencyCode", TableInfo.Column("userMarketValueCurrencyCode", "TEXT", false, 0,
                null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinInCollectionUserDataDb.put("userGrade", TableInfo.Column("userGrade", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinInCollectionUserDataDb.put("userAcquireDate",
                TableInfo.Column("userAcquireDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinInCollectionUserDataDb.put("userNote", TableInfo.Column("userNote", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCoinInCollectionUserDataDb: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // This CASCADE key completes the chain from CoinCollectionDb through CoinInCollectionDb to
        // the user-data rows.
        _foreignKeysCoinInCollectionUserDataDb.add(TableInfo.ForeignKey("CoinInCollectionDb", "CASCADE", "NO ACTION",
                listOf("coinInCollectionId"), listOf("id")))
        val _indicesCoinInCollectionUserDataDb: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCoinInCollectionUserDataDb: TableInfo = TableInfo("CoinInCollectionUserDataDb", _columnsCoinInCollectionUserDataDb,
                _foreignKeysCoinInCollectionUserDataDb, _indicesCoinInCollectionUserDataDb)
        val _existingCoinInCollectionUserDataDb: TableInfo = read(connection, "CoinInCollectionUserDataDb")
        if (!_infoCoinInCollectionUserDataDb.equals(_existingCoinInCollectionUserDataDb)) {
            return ValidationResult(false, "CoinInCollectionUserDataDb(coin.identifier.core.database.model.CoinInCollectionUserDataDb).\n" +
                    " Expected:\n" + _infoCoinInCollectionUserDataDb + "\n" +
                    " Found:\n" + _existingCoinInCollectionUserDataDb)
        }
        val _columnsCoinInCollectionUserPhotoDb: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsCoinInCollectionUserPhotoDb.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinInCollectionUserPhotoDb.put("coinCollectionLocalId",
                TableInfo.Column("coinCollectionLocalId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinInCollectionUserPhotoDb.put("coinInCollectionLocalId",
                TableInfo.Column("coinInCollectionLocalId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCoinInCollectionUserPhotoDb.put("photo", TableInfo.Column("photo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // No foreign keys are expected, matching the text-only links in createAllTables.
        val _foreignKeysCoinInCollectionUserPhotoDb: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCoinInCollectionUserPhotoDb: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCoinInCollectionUserPhotoDb: TableInfo = TableInfo("CoinInCollectionUserPhotoDb", _columnsCoinInCollectionUserPhotoDb,
                _foreignKeysCoinInCollectionUserPhotoDb, _indicesCoinInCollectionUserPhotoDb)
        val _existingCoinInCollectionUserPhotoDb: TableInfo = read(connection, "CoinInCollectionUserPhotoDb")
        if (!_infoCoinInCollectionUserPhotoDb.equals(_existingCoinInCollectionUserPhotoDb)) {
            return ValidationResult(false, "CoinInCollectionUserPhotoDb(coin.identifier.core.database.model.CoinInCollectionUserPhotoDb).\n" +
                    " Expected:\n" + _infoCoinInCollectionUserPhotoDb + "\n" +
                    " Found:\n" + _existingCoinInCollectionUserPhotoDb)
        }
        val _columnsPopularCoinDb: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // The primary key here is the text serverObjectId, so this TEXT column has position 1.
        _columnsPopularCoinDb.put("serverObjectId", TableInfo.Column("serverObjectId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPopularCoinDb.put("coinInfoId", TableInfo.Column("coinInfoId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPopularCoinDb: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysPopularCoinDb.add(TableInfo.ForeignKey("CoinObjectInfoDb", "SET NULL", "NO ACTION", listOf("coinInfoId"),
                listOf("id")))
        val _indicesPopularCoinDb: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPopularCoinDb: TableInfo = TableInfo("PopularCoinDb", _columnsPopularCoinDb, _foreignKeysPopularCoinDb, _indicesPopularCoinDb)
        val _existingPopularCoinDb: TableInfo = read(connection, "PopularCoinDb")
        if (!_infoPopularCoinDb.equals(_existingPopularCoinDb)) {
            return ValidationResult(false, "PopularCoinDb(coin.identifier.core.database.model.PopularCoinDb).\n" +
                    " Expected:\n" + _infoPopularCoinDb + "\n" +
                    " Found:\n" + _existingPopularCoinDb)
        }
        // One text key and two required value columns.
        val _columnsSolneVexDb: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsSolneVexDb.put("type", TableInfo.Column("type", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSolneVexDb.put("price", TableInfo.Column("price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSolneVexDb.put("lastUpdate", TableInfo.Column("lastUpdate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSolneVexDb: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSolneVexDb: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSolneVexDb: TableInfo = TableInfo("SolneVexDb", _columnsSolneVexDb, _foreignKeysSolneVexDb, _indicesSolneVexDb)
        val _existingSolneVexDb: TableInfo = read(connection, "SolneVexDb")
        if (!_infoSolneVexDb.equals(_existingSolneVexDb)) {
            return ValidationResult(false, "SolneVexDb(coin.identifier.core.database.model.SolneVexDb).\n" +
                    " Expected:\n" + _infoSolneVexDb + "\n" +
                    " Found:\n" + _existingSolneVexDb)
        }
        // Ten columns; side is the only one created without NOT NULL.
        val _columnsTalriFenContentDb: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsTalriFenContentDb.put("contentId", TableInfo.Column("contentId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTalriFenContentDb.put("lang", TableInfo.Column("lang", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTalriFenContentDb.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTalriFenContentDb.put("bannerBg", TableInfo.Column("bannerBg", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTalriFenContentDb.put("bannerImage", TableInfo.Column("bannerImage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTalriFenContentDb.put("previewImageBg",
                TableInfo.Column("previewImageBg", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTalriFenContentDb.put("previewImage", TableInfo.Column("previewImage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTalriFenContentDb.put("description", TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTalriFenContentDb.put("side", TableInfo.Column("side", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTalriFenContentDb.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTalriFenContentDb: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTalriFenContentDb: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTalriFenContentDb: TableInfo = TableInfo("TalriFenContentDb", _columnsTalriFenContentDb, _foreignKeysTalriFenContentDb,
                _indicesTalriFenContentDb)
        val _existingTalriFenContentDb: TableInfo = read(connection, "TalriFenContentDb")
        if (!_infoTalriFenContentDb.equals(_existingTalriFenContentDb)) {
            return ValidationResult(false, "TalriFenContentDb(coin.identifier.core.database.model.TalriFenContentDb).\n" +
                    " Expected:\n" + _infoTalriFenContentDb + "\n" +
                    " Found:\n" + _existingTalriFenContentDb)
        }
        val _columnsTalriFenCoinDb: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // id is TEXT, unlike the INTEGER ids elsewhere, so it is not a rowid alias. SQLite assigns
        // no value automatically and each insert must supply one.
        _columnsTalriFenCoinDb.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTalriFenCoinDb.put("contentId", TableInfo.Column("contentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTalriFenCoinDb.put("serverObjectId", TableInfo.Column("serverObjectId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTalriFenCoinDb.put("lang", TableInfo.Column("lang", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTalriFenCoinDb.put("name", TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTalriFenCoinDb: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Must match the FOREIGN KEY clause in TalriFenCoinDb's CREATE statement; changing ON
        // DELETE in only one of the two places fails validation.
        _foreignKeysTalriFenCoinDb.add(TableInfo.ForeignKey("TalriFenContentDb", "CASCADE", "NO ACTION", listOf("contentId"),
                listOf("contentId")))
        val _indicesTalriFenCoinDb: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTalriFenCoinDb: TableInfo = TableInfo("TalriFenCoinDb", _columnsTalriFenCoinDb, _foreignKeysTalriFenCoinDb,
                _indicesTalriFenCoinDb)
        val _existingTalriFenCoinDb: TableInfo = read(connection, "TalriFenCoinDb")
        if (!_infoTalriFenCoinDb.equals(_existingTalriFenCoinDb)) {
            return ValidationResult(false, "TalriFenCoinDb(coin.identifier.core.database.model.TalriFenCoinDb).\n" +
                    " Expected:\n" + _infoTalriFenCoinDb + "\n" +
                    " Found:\n" + _existingTalriFenCoinDb)
        }
        // Both columns are required.
        val _columnsTalriFenCollectingMarkDb: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsTalriFenCollectingMarkDb.put("contentId",
                TableInfo.Column("contentId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTalriFenCollectingMarkDb.put("completed",
                TableInfo.Column("completed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTalriFenCollectingMarkDb: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Same CASCADE key as TalriFenCoinDb, matching contentId to contentId.
        _foreignKeysTalriFenCollectingMarkDb.add(TableInfo.ForeignKey("TalriFenContentDb", "CASCADE", "NO ACTION", listOf("contentId"),
                listOf("contentId")))
        val _indicesTalriFenCollectingMarkDb: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTalriFenCollectingMarkDb: TableInfo = TableInfo("TalriFenCollectingMarkDb", _columnsTalriFenCollectingMarkDb,
                _foreignKeysTalriFenCollectingMarkDb, _indicesTalriFenCollectingMarkDb)
        val _existingTalriFenCollectingMarkDb: TableInfo = read(connection, "TalriFenCollectingMarkDb")
        if (!_infoTalriFenCollectingMarkDb.equals(_existingTalriFenCollectingMarkDb)) {
            return ValidationResult(false, "TalriFenCollectingMarkDb(coin.identifier.core.database.model.TalriFenCollectingMarkDb).\n" +
                    " Expected:\n" + _infoTalriFenCollectingMarkDb + "\n" +
                    " Found:\n" + _existingTalriFenCollectingMarkDb)
        }
        // Eight columns; prompt is the only nullable one.
        val _columnsChatMessageDb: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsChatMessageDb.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatMessageDb.put("localId", TableInfo.Column("localId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatMessageDb.put("text", TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatMessageDb.put("prompt", TableInfo.Column("prompt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatMessageDb.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatMessageDb.put("completed", TableInfo.Column("completed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatMessageDb.put("timeStamp", TableInfo.Column("timeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatMessageDb.put("chatHistoryId", TableInfo.Column("chatHistoryId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChatMessageDb: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The child column chatHistoryId maps to the parent column chatId. The names differ, so
        // each list must keep its column in the matching position.
        _foreignKeysChatMessageDb.add(TableInfo.ForeignKey("ChatHistoryDb", "CASCADE", "NO ACTION", listOf("chatHistoryId"),
                listOf("chatId")))
        val _indicesChatMessageDb: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChatMessageDb: TableInfo = TableInfo("ChatMessageDb", _columnsChatMessageDb, _foreignKeysChatMessageDb, _indicesChatMessageDb)
        val _existingChatMessageDb: TableInfo = read(connection, "ChatMessageDb")
        if (!_infoChatMessageDb.equals(_existingChatMessageDb)) {
            return ValidationResult(false, "ChatMessageDb(coin.identifier.core.database.model.ChatMessageDb).\n" +
                    " Expected:\n" + _infoChatMessageDb + "\n" +
                    " Found:\n" + _existingChatMessageDb)
        }
        // Checked after ChatMessageDb, in the order of createAllTables. The order only decides
        // which mismatch is reported first.
        val _columnsChatHistoryDb: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsChatHistoryDb.put("chatId", TableInfo.Column("chatId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatHistoryDb.put("chatLocalId", TableInfo.Column("chatLocalId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatHistoryDb.put("deleted", TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChatHistoryDb: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChatHistoryDb: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChatHistoryDb: TableInfo = TableInfo("ChatHistoryDb", _columnsChatHistoryDb, _foreignKeysChatHistoryDb, _indicesChatHistoryDb)
        val _existingChatHistoryDb: TableInfo = read(connection, "ChatHistoryDb")
        if (!_infoChatHistoryDb.equals(_existingChatHistoryDb)) {
            return ValidationResult(false, "ChatHistoryDb(coin.identifier.core.database.model.ChatHistoryDb).\n" +
                    " Expected:\n" + _infoChatHistoryDb + "\n" +
                    " Found:\n" + _existingChatHistoryDb)
        }
        // code is the text primary key; rate and selected are required.
        val _columnsPreferredCurrencyDb: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsPreferredCurrencyDb.put("code", TableInfo.Column("code", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreferredCurrencyDb.put("rate", TableInfo.Column("rate", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreferredCurrencyDb.put("selected", TableInfo.Column("selected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPreferredCurrencyDb: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPreferredCurrencyDb: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPreferredCurrencyDb: TableInfo = TableInfo("PreferredCurrencyDb", _columnsPreferredCurrencyDb, _foreignKeysPreferredCurrencyDb,
                _indicesPreferredCurrencyDb)
        val _existingPreferredCurrencyDb: TableInfo = read(connection, "PreferredCurrencyDb")
        if (!_infoPreferredCurrencyDb.equals(_existingPreferredCurrencyDb)) {
            return ValidationResult(false, "PreferredCurrencyDb(coin.identifier.core.database.model.PreferredCurrencyDb).\n" +
                    " Expected:\n" + _infoPreferredCurrencyDb + "\n" +
                    " Found:\n" + _existingPreferredCurrencyDb)
        }
        // ViewInfo holds the view name and its full CREATE VIEW statement. This string must match
        // the one in createAllTables character for character.
        val _viewCoinInCollectionWithInfoDbView: ViewInfo = ViewInfo("CoinInCollectionWithInfoDbView", "CREATE VIEW `CoinInCollectionWithInfoDbView` AS SELECT Coin.coinInfoId, Info.serverObjectId, Info.name, Info.lang, Info.groups, Info.obverseImage, Info.reverseImage, Info.minPrice, Info.maxPrice, Info.issuer, Info.loadTimeStamp, UserData.userName FROM CoinInCollectionDb as Coin LEFT JOIN CoinObjectInfoDb as Info ON Coin.coinInfoId = Info.id LEFT JOIN CoinInCollectionUserDataDb as UserData ON Coin.id = UserData.coinInCollectionId")
        // ViewInfo.read fetches the stored CREATE VIEW statement for this view from sqlite_master.
        val _existingCoinInCollectionWithInfoDbView: ViewInfo = ViewInfo.read(connection, "CoinInCollectionWithInfoDbView")
        // The comparison is on the SQL text, not on the columns the view returns, so even a
        // whitespace change in either copy fails validation.
        if (!_viewCoinInCollectionWithInfoDbView.equals(_existingCoinInCollectionWithInfoDbView)) {
            return ValidationResult(false, "CoinInCollectionWithInfoDbView(coin.identifier.core.database.model.CoinInCollectionWithInfoDbView).\n" +
                    " Expected:\n" + _viewCoinInCollectionWithInfoDbView + "\n" +
                    " Found:\n" + _existingCoinInCollectionWithInfoDbView)
        }
        // The SELECT text must equal the statement in createAllTables, including the inner GROUP
        // BY and HAVING clauses.
        val _viewChatHistoryWithLastMessageDbView: ViewInfo = ViewInfo("ChatHistoryWithLastMessageDbView", "CREATE VIEW `ChatHistoryWithLastMessageDbView` AS SELECT HistoryItem.*, MessageItem.* FROM ChatHistoryDb AS HistoryItem LEFT JOIN (SELECT * FROM ChatMessageDb GROUP BY chatHistoryId HAVING MAX(timeStamp)) as MessageItem ON HistoryItem.chatId = MessageItem.chatHistoryId")
        val _existingChatHistoryWithLastMessageDbView: ViewInfo = ViewInfo.read(connection,
                "ChatHistoryWithLastMessageDbView")
        if (!_viewChatHistoryWithLastMessageDbView.equals(_existingChatHistoryWithLastMessageDbView)) {
            return ValidationResult(false, "ChatHistoryWithLastMessageDbView(coin.identifier.core.database.model.ChatHistoryWithLastMessageDbView).\n" +
                    " Expected:\n" + _viewChatHistoryWithLastMessageDbView + "\n" +
                    " Found:\n" + _existingChatHistoryWithLastMessageDbView)
        }
        // Reached only when all 18 tables and both views matched; the null means there is no error
        // message.
        return ValidationResult(true, null)
    }
}
