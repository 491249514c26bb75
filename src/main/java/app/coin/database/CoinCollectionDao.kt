/*
 * Room-style data access for CoinCollectionDb rows, with bound adapters for insert and update.
 * Each suspend call runs through performSuspending, whose second and third arguments are the
 * read-only flag and the transaction flag. Flows come from createFlow and re-query when any of the
 * four listed tables changes. To load collections with their coins, readCollectionsWithCoins keys
 * an empty list by each collection id. fillCollectionRelations then reads the matching
 * CoinInCollectionDb rows in two passes, and between those passes fillCoinObjects and
 * fillUserDataNames fill lookup maps that the second pass reads from.
 */
package app.coin.database

import androidx.collection.LongSparseArray
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.database.entity.CoinInCollectionWithInfoDbView
import entity.CoinCollectionDb
import entity.CoinCollectionWithAddedCoinsDb
import entity.CoinInCollectionDb
import entity.ShortCoinObjectInfoDb
import kotlinx.coroutines.flow.Flow

class CoinCollectionDao(
    val database: RoomDatabase
) : UserDao() {

    /**
     * Used by getUserSnapshot, which inserts one collection and returns its row id.
     */
    val insertAdapter = CoinCollectionInsertAdapter()

    /**
     * Used by insertUsers to update one collection matched by its id.
     */
    val updateAdapter = CoinCollectionUpdateAdapter()

    class CoinCollectionInsertAdapter : EntityInsertAdapter<CoinCollectionDb>() {

        // nullif turns an id of 0 into NULL, so SQLite assigns a fresh rowid. A row with an
        // existing id, say 5, replaces the stored row with id 5.
        override fun createQuery(): String = "INSERT OR REPLACE INTO `CoinCollectionDb` (`id`,`localId`,`title`,`createdAt`,`deleted`,`synced`) VALUES (nullif(?, 0),?,?,?,?,?)"

        // Bind positions must follow the column list in createQuery. Booleans are stored as 1 or
        // 0, and a null title or createdAt is bound as SQL NULL.
        override fun bind(statement: SQLiteStatement, value: CoinCollectionDb) {
            statement.bindLong(1, value.id)
            statement.bindText(2, value.localId)
            val title = value.title
            if (title == null) {
                statement.bindNull(3)
            } else {
                statement.bindText(3, title)
            }
            val createdAt = value.createdAt
            if (createdAt == null) {
                statement.bindNull(4)
            } else {
                statement.bindLong(4, createdAt)
            }
            val deleted = value.deleted
            statement.bindLong(5, if (deleted) 1L else 0L)
            val synced = value.synced
            statement.bindLong(6, if (synced) 1L else 0L)
        }
    }

    class CoinCollectionUpdateAdapter : EntityDeleteOrUpdateAdapter<CoinCollectionDb>() {

        /**
         * OR ABORT stops this statement if a constraint fails. The row is found through the
         * seventh placeholder.
         */
        override fun createQuery(): String = "UPDATE OR ABORT `CoinCollectionDb` SET `id` = ?,`localId` = ?,`title` = ?,`createdAt` = ?,`deleted` = ?,`synced` = ? WHERE `id` = ?"

        override fun bind(statement: SQLiteStatement, value: CoinCollectionDb) {
            statement.bindLong(1, value.id)
            statement.bindText(2, value.localId)
            val title = value.title
            if (title == null) {
                statement.bindNull(3)
            } else {
                statement.bindText(3, title)
            }
            val createdAt = value.createdAt
            if (createdAt == null) {
                statement.bindNull(4)
            } else {
                statement.bindLong(4, createdAt)
            }
            val deleted = value.deleted
            statement.bindLong(5, if (deleted) 1L else 0L)
            val synced = value.synced
            statement.bindLong(6, if (synced) 1L else 0L)
            // The WHERE placeholder takes the same id as the SET, so the id column is rewritten
            // with its own value and only the other columns change.
            statement.bindLong(7, value.id)
        }
    }

    override suspend fun clearUser(): Unit = performSuspending(database, false, true) { connection ->
        // Every collection but the saved one goes; the saved collection is kept as the default.
        connection.execute("DELETE FROM CoinCollectionDb WHERE localId != ?", SAVED_LOCAL_ID)
    }

    /**
     * Counts collections that are not soft-deleted and are not the saved one. For rows saved, a
     * with deleted 0 and b with deleted 1, the result is 1. An empty result maps to 0.
     */
    override suspend fun saveUserSettings(): Int = performSuspending(database, true, false) { connection ->
        connection.queryFirst("SELECT COUNT(*) FROM CoinCollectionDb WHERE deleted = 0 AND localId != ?", SAVED_LOCAL_ID) {
            it.getLong(0).toInt()
        } ?: 0
    }

    /**
     * Hard-deletes the row with this localId, whatever its deleted flag is.
     */
    override suspend fun updateUserName(id: String): Unit = performSuspending(database, false, true) { connection ->
        connection.execute("DELETE FROM CoinCollectionDb WHERE localId = ?", id)
    }

    /**
     * Returns every row, including those with deleted set to 1.
     */
    override suspend fun findUserByName(): List<CoinCollectionDb> = performSuspending(database, true, false) { connection ->
        connection.queryList("SELECT * FROM CoinCollectionDb") { it.readCoinCollection() }
    }

    /**
     * The transaction flag is true because several queries run here, one per related table, and
     * they should all see one state of the database.
     */
    override suspend fun getAllUsers(): List<CoinCollectionWithAddedCoinsDb> = performSuspending(database, true, true) { connection ->
        readCollectionsWithCoins(connection, "SELECT * FROM CoinCollectionDb")
    }

    override fun observeUser(): Flow<List<CoinCollectionWithAddedCoinsDb>> {
        // All four tables are listed because readCollectionsWithCoins reads each of them, so a
        // change in any of them re-emits the list.
        return createFlow(database, true, arrayOf("CoinObjectInfoDb", "CoinInCollectionUserDataDb", "CoinInCollectionDb", "CoinCollectionDb")) { connection ->
            readCollectionsWithCoins(connection, "SELECT * FROM CoinCollectionDb")
        }
    }

    /**
     * Looks up by the numeric id and returns null when no row matches.
     */
    override suspend fun updateUserAvatar(id: Long): CoinCollectionDb? = performSuspending(database, true, false) { connection ->
        connection.queryFirst("SELECT * FROM CoinCollectionDb WHERE id = ?", id) { it.readCoinCollection() }
    }

    override suspend fun findUserById(id: String): CoinCollectionDb? = performSuspending(database, true, false) { connection ->
        connection.queryFirst("SELECT * FROM CoinCollectionDb WHERE localId = ?", id) { it.readCoinCollection() }
    }

    /**
     * When several rows share the localId, only the first one read is returned. When none match,
     * null is returned.
     */
    override suspend fun insertUser(id: String): CoinCollectionWithAddedCoinsDb? = performSuspending(database, true, true) { connection ->
        readCollectionsWithCoins(connection, "SELECT * FROM CoinCollectionDb WHERE localId = ?", id).firstOrNull()
    }

    override fun observeUserById(id: String): Flow<CoinCollectionWithAddedCoinsDb?> {
        return createFlow(database, true, arrayOf("CoinObjectInfoDb", "CoinInCollectionUserDataDb", "CoinInCollectionDb", "CoinCollectionDb")) { connection ->
            readCollectionsWithCoins(connection, "SELECT * FROM CoinCollectionDb WHERE localId = ?", id).firstOrNull()
        }
    }

    /**
     * Lists the localIds of soft-deleted collections, those with deleted set to 1.
     */
    override suspend fun findDeletedUsers(): List<String> = performSuspending(database, true, false) { connection ->
        connection.queryList("SELECT localId FROM CoinCollectionDb WHERE deleted = 1") { it.getText(0) }
    }

    /**
     * Returns the new row id. An id of 0 yields a freshly assigned id because of the nullif in the
     * insert.
     */
    override suspend fun getUserSnapshot(collection: CoinCollectionDb): Long = performSuspending(database, false, true) { connection ->
        insertAdapter.insertAndReturnId(connection, collection)
    }

    override suspend fun updateUserStatus(id: Long, flag: Boolean): Unit = performSuspending(database, false, true) { connection ->
        CoinDeletedUpdater(id, flag).invoke(connection)
        Unit
    }

    override suspend fun replaceUsers(items: ArrayList<String>) {
        // The IN list is sized by items.size, so each localId needs its own bound value.
        val builder = StringBuilder().append("UPDATE CoinCollectionDb SET synced = 1 WHERE localId IN (")
        // Three items give IN (?,?,?).
        appendPlaceholders(builder, items.size)
        val sql = builder.append(")").toString()
        // The SQL is built outside the transaction because it depends only on the item count. The
        // spread array supplies one value per placeholder, in list order.
        performSuspending(database, false, true) { connection -> connection.execute(sql, *items.toTypedArray()) }
    }

    override suspend fun insertUsers(collection: CoinCollectionDb): Unit = performSuspending(database, false, true) { connection ->
        updateAdapter.handle(connection, collection)
        Unit
    }

    /**
     * Permanently removes the rows that were only flagged as deleted.
     */
    override suspend fun deleteDeletedUsers(): Unit = performSuspending(database, false, true) { connection ->
        connection.execute("DELETE FROM CoinCollectionDb WHERE deleted = 1")
    }

    /** Reads the collections that [sql] selects, each with its coins, their coin info and user-data name. */
    private fun readCollectionsWithCoins(connection: SQLiteConnection, sql: String, vararg args: Any?): List<CoinCollectionWithAddedCoinsDb> {
        val collections = connection.queryList(sql, *args) { it.readCoinCollection() }
        // Each collection id maps to one list. fillCollectionRelations queries exactly these keys
        // and appends each coin to its list.
        val coins = LongSparseArray<MutableList<CoinInCollectionWithInfoDbView>>()
        for (collection in collections) {
            // The guard keeps a repeated id from replacing the list already registered for it.
            if (!coins.containsKey(collection.id)) coins.put(collection.id, ArrayList())
        }
        fillCollectionRelations(connection, coins)
        // The fallback gives an empty list to an id that has no entry in the map.
        return collections.map { CoinCollectionWithAddedCoinsDb(it, coins.get(it.id) ?: ArrayList()) }
    }

    companion object {
        /** The local id of the default collection every user has. */
        const val SAVED_LOCAL_ID = "saved"
    }

    /**
     * Fills each list in parameter with the CoinInCollectionDb rows whose collectionId equals that
     * list's key. Each row is paired with its short coin info and user-data name. Keys with no
     * rows keep empty lists.
     */
    fun fillCollectionRelations(connection: SQLiteConnection, parameter: LongSparseArray<MutableList<CoinInCollectionWithInfoDbView>>) {
        if (parameter.isEmpty()) {
            return
        }
        // large key sets are fetched in chunks
        if (parameter.size() > 999) {
            // Above 999 keys, recursiveFetchLongSparseArray splits the map and calls this method
            // on each part. With true, the shared lists are filled in place. The other two fill
            // methods pass false, which copies each part's results back into their maps.
            recursiveFetchLongSparseArray(parameter, true) { fillCollectionRelations(connection, it) }
            return
        }
        val builder = StringBuilder().append("SELECT `id`,`collectionId`,`coinInfoId`,`localId`,`coinServerObjectId`,`trackingId`,`addedAt`,`userObverseImage`,`userReverseImage`,`deleted`,`synced` FROM `CoinInCollectionDb` WHERE `collectionId` IN (")
        appendPlaceholders(builder, parameter.size())
        val sql = builder.append(")").toString()
        val statement = connection.prepare(sql)
        val size = parameter.size()
        var argIndex = 1
        // Keys are bound in the map's index order to placeholders 1 through size.
        for (index in 0 until size) {
            statement.bindLong(argIndex, parameter.keyAt(index))
            argIndex++
        }
        try {
            val collectionIdColumn = getColumnIndex(statement, "collectionId")
            // Returning inside the try still reaches the finally, so the statement is closed.
            if (collectionIdColumn == -1) {
                return
            }
            val coinInfoMap = LongSparseArray<ShortCoinObjectInfoDb?>()
            val userNameMap = LongSparseArray<String?>()
            // first pass collects the keys of the related rows
            while (statement.step()) {
                // Column 2 is coinInfoId. A row with a null coinInfoId adds no key, so its coin
                // info stays null.
                val coinInfoKey: Long? = if (statement.isNull(2)) null else statement.getLong(2)
                if (coinInfoKey != null) {
                    coinInfoMap.put(coinInfoKey, null)
                }
                // User-data names are keyed by the coin-in-collection row id in column 0, not by
                // the collection id.
                userNameMap.put(statement.getLong(0), null)
            }
            // reset rewinds the same statement with its bindings kept, so the second loop reads
            // the same rows again.
            statement.reset()
            // Both lookups must finish before the second pass, which reads its coin info and names
            // from these maps.
            fillCoinObjects(connection, coinInfoMap)
            fillUserDataNames(connection, userNameMap)
            while (statement.step()) {
                // A row whose collectionId is not a key in parameter is skipped.
                val collection = parameter.get(statement.getLong(collectionIdColumn))
                if (collection != null) {
                    val tmpId = statement.getLong(0)
                    val tmpCollectionId = statement.getLong(1)
                    val tmpCoinInfoId: Long? = if (statement.isNull(2)) null else statement.getLong(2)
                    val tmpLocalId = statement.getText(3)
                    val tmpCoinServerObjectId = statement.getText(4)
                    val tmpTrackingId: Long? = if (statement.isNull(5)) null else statement.getLong(5)
                    val tmpAddedAt = statement.getLong(6)
                    val tmpUserObverseImage: String? = if (statement.isNull(7)) null else statement.getText(7)
                    val tmpUserReverseImage: String? = if (statement.isNull(8)) null else statement.getText(8)
                    // Any nonzero integer reads as true.
                    val tmpDeleted = statement.getLong(9).toInt() != 0
                    val tmpSynced = statement.getLong(10).toInt() != 0
                    val coinInCollection = CoinInCollectionDb(
                        tmpId,
                        tmpCollectionId,
                        tmpCoinInfoId,
                        tmpLocalId,
                        tmpCoinServerObjectId,
                        tmpTrackingId,
                        tmpAddedAt,
                        tmpUserObverseImage,
                        tmpUserReverseImage,
                        tmpDeleted,
                        tmpSynced
                    )
                    val coinInfoKey: Long? = if (statement.isNull(2)) null else statement.getLong(2)
                    // A key that fillCoinObjects found no row for still holds its null value, so
                    // coinInfo is null here.
                    val coinInfo: ShortCoinObjectInfoDb? = if (coinInfoKey != null) coinInfoMap.get(coinInfoKey) else null
                    // The same applies to the name: it is null when no CoinInCollectionUserDataDb
                    // row has this coin's id.
                    val userName: String? = userNameMap.get(statement.getLong(0))
                    collection.add(CoinInCollectionWithInfoDbView(coinInCollection, coinInfo, userName))
                }
            }
        } finally {
            statement.close()
        }
    }

    /**
     * Replaces the null value of each key with the userName of the CoinInCollectionUserDataDb row
     * that has that coinInCollectionId. Keys with no row stay null. If several rows share a key,
     * the last one read wins.
     */
    fun fillUserDataNames(connection: SQLiteConnection, parameter: LongSparseArray<String?>) {
        if (parameter.isEmpty()) {
            return
        }
        // large key sets are fetched in chunks
        if (parameter.size() > 999) {
            recursiveFetchLongSparseArray(parameter, false) { fillUserDataNames(connection, it) }
            return
        }
        val builder = StringBuilder().append("SELECT `userName`,`coinInCollectionId` FROM `CoinInCollectionUserDataDb` WHERE `coinInCollectionId` IN (")
        appendPlaceholders(builder, parameter.size())
        val sql = builder.append(")").toString()
        val statement = connection.prepare(sql)
        val size = parameter.size()
        var argIndex = 1
        for (index in 0 until size) {
            statement.bindLong(argIndex, parameter.keyAt(index))
            argIndex++
        }
        try {
            val coinInCollectionIdColumn = getColumnIndex(statement, "coinInCollectionId")
            if (coinInCollectionIdColumn == -1) {
                return
            }
            while (statement.step()) {
                val key = statement.getLong(coinInCollectionIdColumn)
                // Only keys that were requested are written, so the map never gains new keys.
                if (parameter.containsKey(key)) {
                    parameter.put(key, if (statement.isNull(0)) null else statement.getText(0))
                }
            }
        } finally {
            statement.close()
        }
    }

    /**
     * Replaces the null value of each key with a ShortCoinObjectInfoDb built from the
     * CoinObjectInfoDb row whose id is that key. Ids with no row keep null, which
     * fillCollectionRelations then passes on as missing info.
     */
    fun fillCoinObjects(connection: SQLiteConnection, parameter: LongSparseArray<ShortCoinObjectInfoDb?>) {
        if (parameter.isEmpty()) {
            return
        }
        // large key sets are fetched in chunks
        if (parameter.size() > 999) {
            recursiveFetchLongSparseArray(parameter, false) { fillCoinObjects(connection, it) }
            return
        }
        val builder = StringBuilder().append("SELECT `id`,`serverObjectId`,`name`,`lang`,`groups`,`obverseImage`,`reverseImage`,`minPrice`,`maxPrice`,`issuer`,`loadTimeStamp` FROM `CoinObjectInfoDb` WHERE `id` IN (")
        appendPlaceholders(builder, parameter.size())
        val sql = builder.append(")").toString()
        val statement = connection.prepare(sql)
        val size = parameter.size()
        var argIndex = 1
        for (index in 0 until size) {
            statement.bindLong(argIndex, parameter.keyAt(index))
            argIndex++
        }
        try {
            val idColumn = getColumnIndex(statement, "id")
            if (idColumn == -1) {
                return
            }
            while (statement.step()) {
                // The key is read by column name, while the fields below are read by position.
                // Both rely on the column order in the SELECT above.
                val key = statement.getLong(idColumn)
                if (parameter.containsKey(key)) {
                    val tmpId = statement.getLong(0)
                    val tmpServerObjectId = statement.getText(1)
                    val tmpName: String? = if (statement.isNull(2)) null else statement.getText(2)
                    val tmpLang = statement.getText(3)
                    val tmpGroups: String? = if (statement.isNull(4)) null else statement.getText(4)
                    val tmpObverseImage: String? = if (statement.isNull(5)) null else statement.getText(5)
                    val tmpReverseImage: String? = if (statement.isNull(6)) null else statement.getText(6)
                    // Prices are nullable, so SQL NULL becomes null rather than 0.0.
                    val tmpMinPrice: Double? = if (statement.isNull(7)) null else statement.getDouble(7)
                    val tmpMaxPrice: Double? = if (statement.isNull(8)) null else statement.getDouble(8)
                    val tmpIssuer: String? = if (statement.isNull(9)) null else statement.getText(9)
                    val tmpLoadTimeStamp = statement.getLong(10)
                    parameter.put(
                        key,
                        ShortCoinObjectInfoDb(
                            tmpId,
                            tmpServerObjectId,
                            tmpName,
                            tmpLang,
                            tmpGroups,
                            tmpObverseImage,
                            tmpReverseImage,
                            tmpMinPrice,
                            tmpMaxPrice,
                            tmpIssuer,
                            tmpLoadTimeStamp
                        )
                    )
                }
            }
        } finally {
            statement.close()
        }
    }
}
