package app.coin.database

import androidx.room.RoomDatabase
import app.database.SqliteStatement
import app.database.entity.CoinObjectInfoDb
import app.dbutil.appendPlaceholders
import app.dbutil.performSuspending
import app.di4.ServiceModules
import app.dispatch2.EntityWriteAction
import app.invalidation.EntityInsertionAdapter

/**
 * Each call builds its SQL, then runs it through performSuspending; the reads pass true, false and
 * the writes pass false, true.
 */
internal class CoinObjectInfoDaoImpl(val database: RoomDatabase) : FavouriteDao() {
    val insertionAdapter = CoinObjectInfoInsertAdapter()
    val updateAdapter = CoinObjectInfoUpdateAdapter()
    override suspend fun findFavourite(serverObjectId: String, lang: String) =
        performSuspending(database, LoadCoinsBatchTransaction(0, serverObjectId, lang), true, false)

    /**
     * For three ids the SQL is "... IN (?,?,?) AND lang = ? ", so the language takes parameter 4,
     * one past the last id. Every column is selected here, unlike in deleteFavourites.
     */
    override suspend fun insertFavourites(serverObjectId: List<String>, lang: String) = run {
        // Each id costs one bound parameter, so a very long list can run into SQLite's cap on
        // parameters per statement.
        val builder = StringBuilder("SELECT * FROM CoinObjectInfoDb WHERE serverObjectId IN (")
        val size = serverObjectId.size
        // One "?" per id in the IN list
        appendPlaceholders(size, builder)
        val sql = builder.append(") AND lang = ").append("?").append(" ").toString()
        performSuspending(database, CoinInfoListLoader(serverObjectId, size, sql, lang), true, false)
    }

    override suspend fun deleteFavourite(serverObjectId: String) =
        performSuspending(database, CoinQueryByServerId(serverObjectId, 0), true, false)

    /**
     * Runs action 0 of CoinLookupAction, which returns one ShortCoinObjectInfo for the id and
     * language, or null.
     */
    override suspend fun updateFavourite(serverObjectId: String, lang: String) =
        performSuspending(
            database, CoinLookupAction(
                target = serverObjectId, payload =
                    lang, action = 0
            ), true, false
        )

    /**
     * Selects the same 11 columns as the single-row query in CoinLookupAction, but for many ids in
     * one language.
     */
    override suspend fun deleteFavourites(serverObjectId: List<String>, lang: String) = run {
        val builder =
            StringBuilder("SELECT id, serverObjectId, name, lang, groups, obverseImage, reverseImage, minPrice, maxPrice, issuer, loadTimeStamp FROM CoinObjectInfoDb WHERE serverObjectId IN (")
        val size = serverObjectId.size
        appendPlaceholders(size, builder)
        // With n ids the language is parameter n + 1; for example, 2 ids give "IN (?,?) AND lang =
        // ?".
        val sql = builder.append(") AND lang = ").append("?").toString()
        performSuspending(database, CoinSummaryLoader(serverObjectId, size, sql, lang), true, false)
    }

    /**
     * Deletes rows whose serverObjectId is outside the set and whose loadTimeStamp is below the
     * cutoff in the final placeholder. With the set {a, b} and a cutoff of 1000, a row for c
     * stamped 900 is removed, while a row for c stamped 1000 and any row for a or b stay. The set
     * cannot hold duplicates, so the placeholder count equals the number of distinct ids.
     */
    override suspend fun reorderFavourites(serverObjectId: LinkedHashSet<String>, indexToKeep: Long) {
        val builder = StringBuilder("DELETE FROM CoinObjectInfoDb WHERE serverObjectId NOT IN (")
        val size = serverObjectId.size
        appendPlaceholders(size, builder)
        val sql = builder.append(") AND loadTimeStamp < ").append("?").toString()
        performSuspending(database, BindStringsAndExecute(sql, serverObjectId, size, indexToKeep), false, true)
    }

    /**
     * INSERT OR REPLACE deletes any row that clashes on a unique or primary key and inserts this
     * one in its place.
     */
    class CoinObjectInfoInsertAdapter : EntityInsertionAdapter<Any>() {
        /**
         * The property holds the whole statement text. nullif(?, 0) stores an id of 0 as NULL, so
         * an INTEGER PRIMARY KEY column then gets a fresh rowid instead of 0.
         */
        override val tableName: String
            get() = "INSERT OR REPLACE INTO `CoinObjectInfoDb` (`id`,`serverObjectId`,`name`,`lang`,`groups`,`obverseImage`,`reverseImage`,`minPrice`,`maxPrice`,`issuer`,`loadTimeStamp`,`krauseNumber`,`denomination`,`years`,`period`,`subject`,`coinType`,`composition`,`edge`,`shape`,`creator`,`creationDate`,`designerReverse`,`dateReverse`,`letteringReverse`,`designerObverse`,`dateObverse`,`letteringObverse`,`weightGr`,`diameterMm`,`thicknessMm`,`uCoinLink`,`facts`,`similarCoins`,`videoId`,`videoName`,`videoDescription`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        /**
         * Parameters 1 to 37 follow the column list in order; a column added to the SQL needs a
         * bind at the matching index, both here and in the update adapter.
         */
        override fun bind(statement: SqliteStatement, entity: Any) {
            val entity = entity as CoinObjectInfoDb
            statement.bindLong(1, entity.id)
            statement.bindString(2, entity.serverObjectId)
            if (entity.name == null) statement.bindNull(3) else statement.bindString(3, entity.name)
            statement.bindString(4, entity.lang.value)
            // groups is always bound and never NULL: each element goes through ServiceModules(1)
            // and the results are joined with "|", so an empty list stores "". A value that itself
            // holds "|" cannot be told apart from the separator.
            statement.bindString(5, entity.groups.groups.joinToString("|", transform = ServiceModules(1)))
            if (entity.obverseImage == null) statement.bindNull(6) else statement.bindString(
                6,
                entity.obverseImage
            )
            if (entity.reverseImage == null) statement.bindNull(7) else statement.bindString(
                7,
                entity.reverseImage
            )
            if (entity.minPrice == null) statement.bindNull(8) else statement.bindDouble(
                8,
                entity.minPrice
            )
            if (entity.maxPrice == null) statement.bindNull(9) else statement.bindDouble(
                9,
                entity.maxPrice
            )
            if (entity.issuer == null) statement.bindNull(10) else statement.bindString(
                10,
                entity.issuer
            )
            // loadTimeStamp is never NULL; reorderFavourites compares it against its cutoff.
            statement.bindLong(11, entity.loadTimeStamp)
            if (entity.krauseNumber == null) statement.bindNull(12) else statement.bindString(
                12,
                entity.krauseNumber
            )
            if (entity.denomination == null) statement.bindNull(13) else statement.bindString(
                13,
                entity.denomination
            )
            if (entity.years == null) statement.bindNull(14) else statement.bindString(
                14,
                entity.years
            )
            if (entity.period == null) statement.bindNull(15) else statement.bindString(
                15,
                entity.period
            )
            if (entity.subject == null) statement.bindNull(16) else statement.bindString(
                16,
                entity.subject
            )
            if (entity.coinType == null) statement.bindNull(17) else statement.bindString(
                17,
                entity.coinType
            )
            if (entity.composition == null) statement.bindNull(18) else statement.bindString(
                18,
                entity.composition
            )
            if (entity.edge == null) statement.bindNull(19) else statement.bindString(
                19,
                entity.edge
            )
            if (entity.shape == null) statement.bindNull(20) else statement.bindString(
                20,
                entity.shape
            )
            if (entity.creator == null) statement.bindNull(21) else statement.bindString(
                21,
                entity.creator
            )
            if (entity.creationDate == null) statement.bindNull(22) else statement.bindString(
                22,
                entity.creationDate
            )
            if (entity.designerReverse == null) statement.bindNull(23) else statement.bindString(
                23,
                entity.designerReverse
            )
            if (entity.dateReverse == null) statement.bindNull(24) else statement.bindString(
                24,
                entity.dateReverse
            )
            if (entity.letteringReverse == null) statement.bindNull(25) else statement.bindString(
                25,
                entity.letteringReverse
            )
            if (entity.designerObverse == null) statement.bindNull(26) else statement.bindString(
                26,
                entity.designerObverse
            )
            if (entity.dateObverse == null) statement.bindNull(27) else statement.bindString(
                27,
                entity.dateObverse
            )
            if (entity.letteringObverse == null) statement.bindNull(28) else statement.bindString(
                28,
                entity.letteringObverse
            )
            // Weight and sizes are bound as doubles, unlike the text columns around them.
            if (entity.weightGr == null) statement.bindNull(29) else statement.bindDouble(
                29,
                entity.weightGr
            )
            if (entity.diameterMm == null) statement.bindNull(30) else statement.bindDouble(
                30,
                entity.diameterMm
            )
            if (entity.thicknessMm == null) statement.bindNull(31) else statement.bindDouble(
                31,
                entity.thicknessMm
            )
            if (entity.uCoinLink == null) statement.bindNull(32) else statement.bindString(
                32,
                entity.uCoinLink
            )
            // A null list binds NULL but an empty list binds "", so the two stay distinct; ["a",
            // "b"] is stored as "a|b".
            entity.facts?.joinToString("|")?.let { statement.bindString(33, it) } ?: statement.bindNull(33)
            entity.similarCoins?.joinToString("|")?.let { statement.bindString(34, it) } ?: statement.bindNull(34)
            if (entity.videoId == null) statement.bindNull(35) else statement.bindString(
                35,
                entity.videoId
            )
            if (entity.videoName == null) statement.bindNull(36) else statement.bindString(
                36,
                entity.videoName
            )
            if (entity.videoDescription == null) statement.bindNull(37) else statement.bindString(
                37,
                entity.videoDescription
            )
        }
    }

    /**
     * Under UPDATE OR ABORT, a constraint violation undoes this statement's changes and fails, and
     * an id that matches no row updates nothing.
     */
    class CoinObjectInfoUpdateAdapter : EntityInsertionAdapter<Any>() {
        /**
         * Unlike in the insert, id is not wrapped in nullif, so an id of 0 targets the row whose
         * id is 0.
         */
        override val tableName: String
            get() = "UPDATE OR ABORT `CoinObjectInfoDb` SET `id` = ?,`serverObjectId` = ?,`name` = ?,`lang` = ?,`groups` = ?,`obverseImage` = ?,`reverseImage` = ?,`minPrice` = ?,`maxPrice` = ?,`issuer` = ?,`loadTimeStamp` = ?,`krauseNumber` = ?,`denomination` = ?,`years` = ?,`period` = ?,`subject` = ?,`coinType` = ?,`composition` = ?,`edge` = ?,`shape` = ?,`creator` = ?,`creationDate` = ?,`designerReverse` = ?,`dateReverse` = ?,`letteringReverse` = ?,`designerObverse` = ?,`dateObverse` = ?,`letteringObverse` = ?,`weightGr` = ?,`diameterMm` = ?,`thicknessMm` = ?,`uCoinLink` = ?,`facts` = ?,`similarCoins` = ?,`videoId` = ?,`videoName` = ?,`videoDescription` = ? WHERE `id` = ?"

        /**
         * Binds 38 parameters: the same 37 as the insert adapter, then the id again for the WHERE
         * clause.
         */
        override fun bind(statement: SqliteStatement, entity: Any) {
            val entity = entity as CoinObjectInfoDb
            statement.bindLong(1, entity.id)
            statement.bindString(2, entity.serverObjectId)
            if (entity.name == null) statement.bindNull(3) else statement.bindString(3, entity.name)
            statement.bindString(4, entity.lang.value)
            statement.bindString(5, entity.groups.groups.joinToString("|", transform = ServiceModules(1)))
            if (entity.obverseImage == null) statement.bindNull(6) else statement.bindString(
                6,
                entity.obverseImage
            )
            if (entity.reverseImage == null) statement.bindNull(7) else statement.bindString(
                7,
                entity.reverseImage
            )
            if (entity.minPrice == null) statement.bindNull(8) else statement.bindDouble(
                8,
                entity.minPrice
            )
            if (entity.maxPrice == null) statement.bindNull(9) else statement.bindDouble(
                9,
                entity.maxPrice
            )
            if (entity.issuer == null) statement.bindNull(10) else statement.bindString(
                10,
                entity.issuer
            )
            statement.bindLong(11, entity.loadTimeStamp)
            if (entity.krauseNumber == null) statement.bindNull(12) else statement.bindString(
                12,
                entity.krauseNumber
            )
            if (entity.denomination == null) statement.bindNull(13) else statement.bindString(
                13,
                entity.denomination
            )
            if (entity.years == null) statement.bindNull(14) else statement.bindString(
                14,
                entity.years
            )
            if (entity.period == null) statement.bindNull(15) else statement.bindString(
                15,
                entity.period
            )
            if (entity.subject == null) statement.bindNull(16) else statement.bindString(
                16,
                entity.subject
            )
            if (entity.coinType == null) statement.bindNull(17) else statement.bindString(
                17,
                entity.coinType
            )
            if (entity.composition == null) statement.bindNull(18) else statement.bindString(
                18,
                entity.composition
            )
            if (entity.edge == null) statement.bindNull(19) else statement.bindString(
                19,
                entity.edge
            )
            if (entity.shape == null) statement.bindNull(20) else statement.bindString(
                20,
                entity.shape
            )
            if (entity.creator == null) statement.bindNull(21) else statement.bindString(
                21,
                entity.creator
            )
            if (entity.creationDate == null) statement.bindNull(22) else statement.bindString(
                22,
                entity.creationDate
            )
            if (entity.designerReverse == null) statement.bindNull(23) else statement.bindString(
                23,
                entity.designerReverse
            )
            if (entity.dateReverse == null) statement.bindNull(24) else statement.bindString(
                24,
                entity.dateReverse
            )
            if (entity.letteringReverse == null) statement.bindNull(25) else statement.bindString(
                25,
                entity.letteringReverse
            )
            if (entity.designerObverse == null) statement.bindNull(26) else statement.bindString(
                26,
                entity.designerObverse
            )
            if (entity.dateObverse == null) statement.bindNull(27) else statement.bindString(
                27,
                entity.dateObverse
            )
            if (entity.letteringObverse == null) statement.bindNull(28) else statement.bindString(
                28,
                entity.letteringObverse
            )
            if (entity.weightGr == null) statement.bindNull(29) else statement.bindDouble(
                29,
                entity.weightGr
            )
            if (entity.diameterMm == null) statement.bindNull(30) else statement.bindDouble(
                30,
                entity.diameterMm
            )
            if (entity.thicknessMm == null) statement.bindNull(31) else statement.bindDouble(
                31,
                entity.thicknessMm
            )
            if (entity.uCoinLink == null) statement.bindNull(32) else statement.bindString(
                32,
                entity.uCoinLink
            )
            // Same rule as in the insert adapter: null binds NULL, and an empty list binds "".
            val _tmpFacts1: String? = entity.facts?.joinToString("|")
            if (_tmpFacts1 == null) statement.bindNull(33) else statement.bindString(33, _tmpFacts1)
            val _tmpSimilarCoins1: String? = entity.similarCoins?.joinToString("|")
            if (_tmpSimilarCoins1 == null) statement.bindNull(34) else statement.bindString(
                34,
                _tmpSimilarCoins1
            )
            if (entity.videoId == null) statement.bindNull(35) else statement.bindString(
                35,
                entity.videoId
            )
            if (entity.videoName == null) statement.bindNull(36) else statement.bindString(
                36,
                entity.videoName
            )
            if (entity.videoDescription == null) statement.bindNull(37) else statement.bindString(
                37,
                entity.videoDescription
            )
            // Parameter 38 repeats the id from parameter 1, so the update never changes a row's
            // key.
            statement.bindLong(38, entity.id)
        }
    }

    override suspend fun saveFavourite(coin: CoinObjectInfoDb) =
        performSuspending(
            database, EntityWriteAction(2, this, coin),
            false, true
        )

    /**
     * The result of performSuspending is discarded, so this returns Unit.
     */
    override suspend fun observeFavourite(coin: CoinObjectInfoDb) {
        performSuspending(
            database, CoinCollectionQueryLambda(1, this, coin),
            false, true
        )
    }
}
