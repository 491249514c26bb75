/*
 * Implements FavouriteDao over a Room database for CoinObjectInfoDb rows, keyed by serverObjectId
 * and lang. Read methods select either 11 short columns or every column. For many ids they build
 * an IN list with one placeholder per id, bind the ids first and the language last, and run as
 * read-only, non-transactional work through performSuspending. Writes go through two adapters held
 * as fields: one inserts or replaces a full row and returns its id, and the other updates the row
 * that matches an entity's id. These writes and the timestamp-bounded delete run as writing
 * transactions.
 */
package app.coin.database

import androidx.room.RoomDatabase
import androidx.room.EntityInsertAdapter
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.database.entity.CoinObjectInfoDb
import entity.ShortCoinObjectInfoDb

/**
 * Each query and write gets its connection from database through performSuspending; apart from
 * that the class holds only the two adapters.
 */
class CoinObjectInfoDaoImpl(val database: RoomDatabase) : FavouriteDao() {
    /**
     * saveFavourite reuses this adapter for each insert, and its query writes all 37 columns with
     * INSERT OR REPLACE.
     */
    val insertionAdapter = CoinObjectInfoInsertAdapter()
    /**
     * observeFavourite uses this adapter; although its type is an insert adapter, its query is an
     * UPDATE matched on id, so it never adds rows.
     */
    val updateAdapter = CoinObjectInfoUpdateAdapter()
    /**
     * The short info of one server object in one language, or null.
     */
    override suspend fun findFavourite(key: String, type: String): ShortCoinObjectInfoDb? =
        performSuspending(database, true, false) { connection ->
            connection.queryFirst(
                "SELECT id, serverObjectId, name, lang, groups, obverseImage, reverseImage, minPrice, maxPrice, issuer, loadTimeStamp FROM CoinObjectInfoDb WHERE serverObjectId = ? AND lang = ?",
                key, type,
            ) { it.readShortCoinObjectInfo() }
        }

    /**
     * Selects every column of the rows whose serverObjectId is in items and whose lang equals
     * type, giving one CoinObjectInfoDb per matched row. Ids with no row are absent from the
     * result, and an id repeated in items still matches its row once.
     */
    override suspend fun insertFavourites(items: List<String>, type: String): List<CoinObjectInfoDb> = run {
        val builder = StringBuilder("SELECT * FROM CoinObjectInfoDb WHERE serverObjectId IN (")
        val size = items.size
        // Appends one comma-separated ? per item, so three items give ?,?,? inside the
        // parentheses.
        appendPlaceholders(builder, size)
        // Closes the list and adds the language placeholder: with items [a, b] the statement ends
        // IN (?,?) AND lang = ?, which makes size + 1 parameters in all.
        val sql = builder.append(") AND lang = ").append("?").append(" ").toString()
        // Runs read-only and outside a transaction; the spread puts the ids before type, matching
        // the placeholder order built above.
        performSuspending(database, true, false) { connection ->
            connection.queryList(sql, *items.toTypedArray(), type) { it.readCoinObjectInfo() }
        }
    }

    /**
     * The full info of one server object in one language, or null.
     */
    override suspend fun deleteFavourite(key: String, type: String): CoinObjectInfoDb? =
        performSuspending(database, true, false) { connection ->
            connection.queryFirst("SELECT * FROM CoinObjectInfoDb WHERE serverObjectId = ? AND lang = ? LIMIT 1", key, type) {
                // readCoinObjectInfo maps the full column set, unlike the 11-column queries that
                // use readShortCoinObjectInfo.
                it.readCoinObjectInfo()
            }
        }

    /**
     * The server object ids stored in one language.
     */
    override suspend fun getServerIds(type: String): List<String> =
        performSuspending(database, true, false) { connection ->
            connection.queryList("SELECT serverObjectId FROM CoinObjectInfoDb WHERE lang = ?", type) { it.getText(0) }
        }

    /**
     * Selects the same 11 columns as the single-row query in findFavourite, but for many ids in
     * one language.
     */
    override suspend fun deleteFavourites(items: List<String>, type: String): List<ShortCoinObjectInfoDb> = run {
        val builder =
            StringBuilder("SELECT id, serverObjectId, name, lang, groups, obverseImage, reverseImage, minPrice, maxPrice, issuer, loadTimeStamp FROM CoinObjectInfoDb WHERE serverObjectId IN (")
        val size = items.size
        // For n items this appends n placeholders, for example ?,?,? for three, so type binds to
        // placeholder n + 1.
        appendPlaceholders(builder, size)
        val sql = builder.append(") AND lang = ").append("?").toString()
        // Uses the same read-only, non-transactional mode as the other lookups, with the ids bound
        // before type.
        performSuspending(database, true, false) { connection ->
            connection.queryList(sql, *items.toTypedArray(), type) { it.readShortCoinObjectInfo() }
        }
    }

    /**
     * Deletes every row whose serverObjectId is not in ids and whose loadTimeStamp is below
     * timestamp, so a row survives if it is listed or was loaded at or after the timestamp. The
     * set only supplies ids, and its insertion order has no effect on the SQL.
     */
    override suspend fun reorderFavourites(ids: LinkedHashSet<String>, timestamp: Long) {
        val builder = StringBuilder("DELETE FROM CoinObjectInfoDb WHERE serverObjectId NOT IN (")
        val size = ids.size
        appendPlaceholders(builder, size)
        // With ids {x, y} and timestamp 100, a row for z loaded at 99 is deleted and one loaded at
        // 100 stays. An empty set leaves NOT IN () true for every row, so only the timestamp
        // limits the delete.
        val sql = builder.append(") AND loadTimeStamp < ").append("?").toString()
        // Runs as a write inside a transaction; the ids fill placeholders 1 to n and timestamp
        // fills n + 1.
        performSuspending(database, false, true) { connection -> connection.execute(sql, *ids.toTypedArray(), timestamp) }
    }

    /**
     * Binds a CoinObjectInfoDb into the 37 positional parameters of an insert. Parameter numbers
     * in bind must follow the column order of createQuery, or values land in the wrong columns.
     */
    class CoinObjectInfoInsertAdapter : EntityInsertAdapter<CoinObjectInfoDb>() {
        /**
         * nullif(?, 0) turns an id of 0 into NULL, so an entity with id 0 is written without an
         * explicit id, while id 7 is written as 7. OR REPLACE removes any row that conflicts on a
         * unique key before inserting.
         */
        override fun createQuery(): String = "INSERT OR REPLACE INTO `CoinObjectInfoDb` (`id`,`serverObjectId`,`name`,`lang`,`groups`,`obverseImage`,`reverseImage`,`minPrice`,`maxPrice`,`issuer`,`loadTimeStamp`,`krauseNumber`,`denomination`,`years`,`period`,`subject`,`coinType`,`composition`,`edge`,`shape`,`creator`,`creationDate`,`designerReverse`,`dateReverse`,`letteringReverse`,`designerObverse`,`dateObverse`,`letteringObverse`,`weightGr`,`diameterMm`,`thicknessMm`,`uCoinLink`,`facts`,`similarCoins`,`videoId`,`videoName`,`videoDescription`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        /**
         * Nullable fields bind SQL NULL instead of a value, text fields bind text, and the price
         * and size fields bind doubles, so a null price stays distinct from 0.0.
         */
        override fun bind(statement: SQLiteStatement, entity: CoinObjectInfoDb) {
            // This position feeds nullif in the query, so 0 here means no explicit id.
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.serverObjectId)
            if (entity.name == null) statement.bindNull(3) else statement.bindText(3, entity.name)
            statement.bindText(4, entity.lang.value)
            // Stores the group list as one text value, each group's value joined with |, so groups
            // with values A and B become A|B.
            statement.bindText(5, entity.groups.groups.joinToString("|", transform = { it.value }))
            if (entity.obverseImage == null) statement.bindNull(6) else statement.bindText(
                6,
                entity.obverseImage
            )
            if (entity.reverseImage == null) statement.bindNull(7) else statement.bindText(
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
            if (entity.issuer == null) statement.bindNull(10) else statement.bindText(
                10,
                entity.issuer
            )
            // Always bound as a long; reorderFavourites compares this column against its timestamp
            // to choose rows to delete.
            statement.bindLong(11, entity.loadTimeStamp)
            if (entity.krauseNumber == null) statement.bindNull(12) else statement.bindText(
                12,
                entity.krauseNumber
            )
            if (entity.denomination == null) statement.bindNull(13) else statement.bindText(
                13,
                entity.denomination
            )
            if (entity.years == null) statement.bindNull(14) else statement.bindText(
                14,
                entity.years
            )
            if (entity.period == null) statement.bindNull(15) else statement.bindText(
                15,
                entity.period
            )
            if (entity.subject == null) statement.bindNull(16) else statement.bindText(
                16,
                entity.subject
            )
            if (entity.coinType == null) statement.bindNull(17) else statement.bindText(
                17,
                entity.coinType
            )
            if (entity.composition == null) statement.bindNull(18) else statement.bindText(
                18,
                entity.composition
            )
            if (entity.edge == null) statement.bindNull(19) else statement.bindText(
                19,
                entity.edge
            )
            if (entity.shape == null) statement.bindNull(20) else statement.bindText(
                20,
                entity.shape
            )
            if (entity.creator == null) statement.bindNull(21) else statement.bindText(
                21,
                entity.creator
            )
            if (entity.creationDate == null) statement.bindNull(22) else statement.bindText(
                22,
                entity.creationDate
            )
            if (entity.designerReverse == null) statement.bindNull(23) else statement.bindText(
                23,
                entity.designerReverse
            )
            if (entity.dateReverse == null) statement.bindNull(24) else statement.bindText(
                24,
                entity.dateReverse
            )
            if (entity.letteringReverse == null) statement.bindNull(25) else statement.bindText(
                25,
                entity.letteringReverse
            )
            if (entity.designerObverse == null) statement.bindNull(26) else statement.bindText(
                26,
                entity.designerObverse
            )
            if (entity.dateObverse == null) statement.bindNull(27) else statement.bindText(
                27,
                entity.dateObverse
            )
            if (entity.letteringObverse == null) statement.bindNull(28) else statement.bindText(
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
            if (entity.uCoinLink == null) statement.bindNull(32) else statement.bindText(
                32,
                entity.uCoinLink
            )
            // A null facts list binds NULL, and otherwise the entries are joined with |, so [x, y]
            // becomes x|y. similarCoins on the next line follows the same rule.
            entity.facts?.joinToString("|")?.let { statement.bindText(33, it) } ?: statement.bindNull(33)
            entity.similarCoins?.joinToString("|")?.let { statement.bindText(34, it) } ?: statement.bindNull(34)
            if (entity.videoId == null) statement.bindNull(35) else statement.bindText(
                35,
                entity.videoId
            )
            if (entity.videoName == null) statement.bindNull(36) else statement.bindText(
                36,
                entity.videoName
            )
            if (entity.videoDescription == null) statement.bindNull(37) else statement.bindText(
                37,
                entity.videoDescription
            )
        }
    }

    /**
     * Binds the same 37 values as the insert adapter plus the id a second time for the WHERE
     * clause. Calling insert on this adapter runs the UPDATE once and touches only the row with
     * that id, or no row if none has it.
     */
    class CoinObjectInfoUpdateAdapter : EntityInsertAdapter<CoinObjectInfoDb>() {
        /**
         * OR ABORT makes a constraint violation undo this statement's changes and raise an error;
         * the SET list also rewrites id with the same value it is matched on.
         */
        override fun createQuery(): String = "UPDATE OR ABORT `CoinObjectInfoDb` SET `id` = ?,`serverObjectId` = ?,`name` = ?,`lang` = ?,`groups` = ?,`obverseImage` = ?,`reverseImage` = ?,`minPrice` = ?,`maxPrice` = ?,`issuer` = ?,`loadTimeStamp` = ?,`krauseNumber` = ?,`denomination` = ?,`years` = ?,`period` = ?,`subject` = ?,`coinType` = ?,`composition` = ?,`edge` = ?,`shape` = ?,`creator` = ?,`creationDate` = ?,`designerReverse` = ?,`dateReverse` = ?,`letteringReverse` = ?,`designerObverse` = ?,`dateObverse` = ?,`letteringObverse` = ?,`weightGr` = ?,`diameterMm` = ?,`thicknessMm` = ?,`uCoinLink` = ?,`facts` = ?,`similarCoins` = ?,`videoId` = ?,`videoName` = ?,`videoDescription` = ? WHERE `id` = ?"

        /**
         * Positions 1 to 37 mirror the insert adapter's bind exactly, so a column added to one
         * must be added to both binds and both queries.
         */
        override fun bind(statement: SQLiteStatement, entity: CoinObjectInfoDb) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.serverObjectId)
            if (entity.name == null) statement.bindNull(3) else statement.bindText(3, entity.name)
            statement.bindText(4, entity.lang.value)
            statement.bindText(5, entity.groups.groups.joinToString("|", transform = { it.value }))
            if (entity.obverseImage == null) statement.bindNull(6) else statement.bindText(
                6,
                entity.obverseImage
            )
            if (entity.reverseImage == null) statement.bindNull(7) else statement.bindText(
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
            if (entity.issuer == null) statement.bindNull(10) else statement.bindText(
                10,
                entity.issuer
            )
            statement.bindLong(11, entity.loadTimeStamp)
            if (entity.krauseNumber == null) statement.bindNull(12) else statement.bindText(
                12,
                entity.krauseNumber
            )
            if (entity.denomination == null) statement.bindNull(13) else statement.bindText(
                13,
                entity.denomination
            )
            if (entity.years == null) statement.bindNull(14) else statement.bindText(
                14,
                entity.years
            )
            if (entity.period == null) statement.bindNull(15) else statement.bindText(
                15,
                entity.period
            )
            if (entity.subject == null) statement.bindNull(16) else statement.bindText(
                16,
                entity.subject
            )
            if (entity.coinType == null) statement.bindNull(17) else statement.bindText(
                17,
                entity.coinType
            )
            if (entity.composition == null) statement.bindNull(18) else statement.bindText(
                18,
                entity.composition
            )
            if (entity.edge == null) statement.bindNull(19) else statement.bindText(
                19,
                entity.edge
            )
            if (entity.shape == null) statement.bindNull(20) else statement.bindText(
                20,
                entity.shape
            )
            if (entity.creator == null) statement.bindNull(21) else statement.bindText(
                21,
                entity.creator
            )
            if (entity.creationDate == null) statement.bindNull(22) else statement.bindText(
                22,
                entity.creationDate
            )
            if (entity.designerReverse == null) statement.bindNull(23) else statement.bindText(
                23,
                entity.designerReverse
            )
            if (entity.dateReverse == null) statement.bindNull(24) else statement.bindText(
                24,
                entity.dateReverse
            )
            if (entity.letteringReverse == null) statement.bindNull(25) else statement.bindText(
                25,
                entity.letteringReverse
            )
            if (entity.designerObverse == null) statement.bindNull(26) else statement.bindText(
                26,
                entity.designerObverse
            )
            if (entity.dateObverse == null) statement.bindNull(27) else statement.bindText(
                27,
                entity.dateObverse
            )
            if (entity.letteringObverse == null) statement.bindNull(28) else statement.bindText(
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
            if (entity.uCoinLink == null) statement.bindNull(32) else statement.bindText(
                32,
                entity.uCoinLink
            )
            // Uses the same pipe joining as the insert adapter, and a null list stays NULL instead
            // of becoming text.
            val _tmpFacts1: String? = entity.facts?.joinToString("|")
            if (_tmpFacts1 == null) statement.bindNull(33) else statement.bindText(33, _tmpFacts1)
            val _tmpSimilarCoins1: String? = entity.similarCoins?.joinToString("|")
            if (_tmpSimilarCoins1 == null) statement.bindNull(34) else statement.bindText(
                34,
                _tmpSimilarCoins1
            )
            if (entity.videoId == null) statement.bindNull(35) else statement.bindText(
                35,
                entity.videoId
            )
            if (entity.videoName == null) statement.bindNull(36) else statement.bindText(
                36,
                entity.videoName
            )
            if (entity.videoDescription == null) statement.bindNull(37) else statement.bindText(
                37,
                entity.videoDescription
            )
            // Parameter 38 is the WHERE id; it equals position 1, so the row keeps its id and is
            // found by it.
            statement.bindLong(38, entity.id)
        }
    }

    /**
     * Inserts or replaces coinInfo in a write transaction and returns the rowid that
     * insertAndReturnId reports for the written row.
     */
    override suspend fun saveFavourite(coinInfo: CoinObjectInfoDb): Long =
        performSuspending(database, false, true) { connection -> insertionAdapter.insertAndReturnId(connection, coinInfo) }

    /**
     * Updates the row with the same id.
     */
    override suspend fun observeFavourite(coinInfo: CoinObjectInfoDb) {
        // insert here executes the update adapter's UPDATE query once for coinInfo, inside a write
        // transaction.
        performSuspending(database, false, true) { connection -> updateAdapter.insert(connection, coinInfo) }
    }
}
