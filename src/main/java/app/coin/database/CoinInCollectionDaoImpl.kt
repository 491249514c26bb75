/*
 * Reads and writes coin-in-collection rows through Room on a SQLiteConnection, with every DAO
 * method wrapping its SQL in performSuspending, performBlocking or createFlow. Read methods pass
 * isReadOnly true and run without a transaction, while write methods run writable and inside a
 * transaction. Whole-row inserts and updates go through the two nested adapters, which bind the
 * eleven entity fields in the same column order as their SQL. observeAccountByName joins one coin
 * row to its user data and photos: it seeds key maps and hands them to loadUserDataMap and
 * loadUserPhotosMap, which fill those maps in place.
 */
package app.coin.database

import androidx.collection.ArrayMap
import androidx.collection.LongSparseArray
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchArrayMap
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.database.entity.CoinInCollectionWithUserDataDb
import entity.CoinInCollectionDb
import androidx.room.util.getColumnIndex
import app.database.entity.CoinInCollectionUserDataDb
import app.database.entity.CoinInCollectionUserPhotoDb
import kotlinx.coroutines.flow.Flow

/**
 * Room-backed implementation of AccountDao; __db supplies the connections, and the flows use its
 * change tracking.
 */
class CoinInCollectionDaoImpl(
    val __db: RoomDatabase,
) : AccountDao() {

    /**
     * Writes a whole entity with INSERT OR REPLACE and can return the row id SQLite assigned.
     */
    val insertAdapter: CoinInCollectionInsertAdapter
    /**
     * Its statement is an UPDATE keyed on the entity's id, so calling insert on it changes an
     * existing row rather than adding one.
     */
    val updateAdapter: CoinInCollectionUpdateAdapter

    init {
        this.insertAdapter = CoinInCollectionInsertAdapter()
        this.updateAdapter = CoinInCollectionUpdateAdapter()
    }

    /**
     * Returns the row id SQLite assigned, which is a new id when the entity's id was 0 because of
     * nullif in the insert adapter.
     */
    override suspend fun insertAccount(coin: CoinInCollectionDb): Long = performSuspending(__db, false, true) { connection ->
        insertAdapter.insertAndReturnId(connection, coin)
    }

    /**
     * Updates the row whose id equals coin.id; when no row has that id, nothing changes and no
     * error is raised.
     */
    override suspend fun updateAccount(coin: CoinInCollectionDb): Unit = performSuspending(__db, false, true) { connection ->
        updateAdapter.insert(connection, coin)
    }

    /**
     * Removes every coin row, whatever its deleted or synced flags.
     */
    override suspend fun deleteAllAccounts(): Unit = performSuspending(__db, false, true) { connection ->
        connection.execute("DELETE FROM CoinInCollectionDb")
    }

    /**
     * Only rows with deleted = 1 are removed; calling findDeletedAccounts first returns the
     * localIds of the rows this drops.
     */
    override suspend fun deleteDeletedAccounts(): Unit = performSuspending(__db, false, true) { connection ->
        connection.execute("DELETE FROM CoinInCollectionDb WHERE deleted = 1")
    }

    override suspend fun findDeletedAccounts(): List<String> = performSuspending(__db, true, false) { connection ->
        connection.queryList("SELECT localId FROM CoinInCollectionDb WHERE deleted = 1") { it.getText(0) }
    }

    /**
     * Returns every row with no filter or ordering, in whatever order SQLite yields them.
     */
    override suspend fun moveAccount(): List<CoinInCollectionDb> = performSuspending(__db, true, false) { connection ->
        connection.queryList("SELECT * FROM CoinInCollectionDb") { it.readCoinInCollection() }
    }

    /**
     * Re-runs the query and emits a new list whenever a write through this database touches
     * CoinInCollectionDb.
     */
    override fun observeAccounts(): Flow<List<CoinInCollectionDb>> =
        createFlow(__db, false, arrayOf("CoinInCollectionDb")) { connection ->
            connection.queryList("SELECT * FROM CoinInCollectionDb") { it.readCoinInCollection() }
        }

    /**
     * Returns the coins whose collectionId equals id, or an empty list when the collection has
     * none.
     */
    override suspend fun getSession(id: Long): List<CoinInCollectionDb> = performSuspending(__db, true, false) { connection ->
        connection.queryList("SELECT * FROM CoinInCollectionDb WHERE collectionId = ?", id) { it.readCoinInCollection() }
    }

    /**
     * localId must match exactly; returns null when no row matches and the first row when several
     * do.
     */
    override suspend fun getAccountByName(key: String): CoinInCollectionDb? = performSuspending(__db, true, false) { connection ->
        connection.queryFirst("SELECT * FROM CoinInCollectionDb WHERE localId = ?", key) { it.readCoinInCollection() }
    }

    /**
     * The block runs in a transaction, so the coin, its user data and its photos come from one
     * consistent state, and a change to any of the three listed tables re-runs the whole block.
     */
    override fun observeAccountByName(key: String): Flow<CoinInCollectionWithUserDataDb?> =
        createFlow(
            db = __db,
            inTransaction = true,
            tableNames = arrayOf(
                "CoinInCollectionUserDataDb",
                "CoinInCollectionUserPhotoDb",
                "CoinInCollectionDb"
            ),
        ) { connection ->
            val coin = connection.queryFirst("SELECT * FROM CoinInCollectionDb WHERE localId = ?", key) { it.readCoinInCollection() }
            // When no coin has this localId, the flow emits null without reading the other tables.
            coin?.let {
                // Seeded with the coin's row id mapped to null so the loader knows which key to
                // fetch; the value stays null if no user data row exists.
                val userData = LongSparseArray<CoinInCollectionUserDataDb?>()
                userData.put(it.id, null)
                loadUserDataMap(connection, userData)
                // Seeded with an empty list under the coin's localId, so a coin without photos
                // yields an empty list instead of null.
                val photos = ArrayMap<String, MutableList<CoinInCollectionUserPhotoDb>>()
                photos.put(it.localId, ArrayList())
                loadUserPhotosMap(connection, photos)
                CoinInCollectionWithUserDataDb(it, userData.get(it.id), photos.get(it.localId))
            }
        }

    /**
     * UpdateCoinInfoIdQuery takes its arguments as (newId, oldId), the reverse of this method's
     * parameter order.
     */
    override suspend fun updateLastUsed(oldId: Long, newId: Long): Unit = performSuspending(__db, false, true) { connection ->
        // oldId is the coin's row id and newId the coin info it now points at.
        UpdateCoinInfoIdQuery(newId, oldId).invoke(connection)
        Unit
    }

    /**
     * Unlike the other methods this one is not suspending: performBlocking holds the calling
     * thread until the count query returns.
     */
    override fun hasAny(id: Long): Int =
        performBlocking(
            db = __db,
            isReadOnly = true,
            inTransaction = false,
        ) { connection -> CountCoinsOutsideCollectionQuery(id).invoke(connection) as Int }

    /**
     * Sets deleted to flag on every coin in collection id; the statement itself is in
     * CollectionDeletedUpdater.
     */
    override suspend fun markNotificationsRead(id: Long, flag: Boolean): Unit = performSuspending(__db, false, true) { connection ->
        CollectionDeletedUpdater(id, flag).invoke(connection)
    }

    override suspend fun updateAccounts(items: ArrayList<String>) {
        // Marks rows whose localId is in items as synced, with one placeholder per id.
        val sql = inList("UPDATE CoinInCollectionDb SET synced = 1 WHERE localId IN (", items.size)
        // The SQL depends only on how many items there are, so it is built before the transaction;
        // the ids are then passed in their array order.
        performSuspending(__db, false, true) { connection -> connection.execute(sql, *items.toTypedArray()) }
    }

    override suspend fun updateAccountData(id: Long): Unit = performSuspending(__db, false, true) { connection ->
        IdStatementAction(1, id).invoke(connection)
        Unit
    }

    /**
     * Removes the row whose localId equals key outright instead of setting its deleted flag.
     */
    override suspend fun updateVerified(key: String): Unit = performSuspending(__db, false, true) { connection ->
        connection.execute("DELETE FROM CoinInCollectionDb WHERE localId = ?", key)
    }

    override suspend fun clearAccountData(key: String, flag: Boolean): Unit = performSuspending(__db, false, true) { connection ->
        UpdateCoinDeletedQuery(flag, key).invoke(connection)
        Unit
    }

    /**
     * Sets deleted to true on every row whose localId is in ids.
     */
    override suspend fun insertAll(ids: HashSet<String>) {
        // The first placeholder is the deleted value and inList adds one per id, so the arguments
        // below must keep that order: the flag first, then the ids.
        val sql = inList("UPDATE CoinInCollectionDb SET deleted = ? WHERE localId IN (", ids.size)
        performSuspending(__db, false, true) { connection -> connection.execute(sql, true, *ids.toTypedArray()) }
    }

    /**
     * Fills map in place: keys are coin row ids, and each value becomes the user data row whose
     * coinInCollectionId matches, or stays null when there is none.
     */
    fun loadUserDataMap(
        connection: SQLiteConnection,
        map: LongSparseArray<CoinInCollectionUserDataDb?>,
    ) {
        if (map.isEmpty()) return
        // More than 999 keys: fetch recursively in smaller batches
        if (map.size() > 999) {
            // 999 matches SQLite's long-standing default limit on bound parameters; the helper
            // splits the keys into smaller maps, calls back into this method for each, and copies
            // the results into map.
            recursiveFetchLongSparseArray(
                map = map,
                isRelationCollection = false,
                fetchBlock = { loadUserDataMap(connection, it) },
            )
            return
        }
        val stringBuilder = StringBuilder("SELECT `coinInCollectionId`,`userName`,`userYear`,`userMarketValue`,`userMarketValueCurrencyCode`,`userGrade`,`userAcquireDate`,`userNote` FROM `CoinInCollectionUserDataDb` WHERE `coinInCollectionId` IN (")
        val size = map.size()
        // Adds one ? per key, comma-separated; with three keys the SQL ends in IN (?,?,?).
        appendPlaceholders(stringBuilder, size)
        stringBuilder.append(")")
        val statement = connection.prepare(stringBuilder.toString())
        // SQLite parameters are numbered from 1, so i runs one ahead of the 0-based map index i2.
        var i = 1
        for (i2 in 0 until size) {
            statement.bindLong(i, map.keyAt(i2))
            i++
        }
        try {
            val columnIndex = getColumnIndex(statement, "coinInCollectionId")
            // If the key column is absent, no rows are read; the finally block still closes the
            // statement.
            if (columnIndex == -1) return
            while (statement.step()) {
                val key = statement.getLong(columnIndex)
                // Rows whose key was not requested are skipped, and if two rows share a key the
                // later one overwrites the earlier.
                if (map.containsKey(key)) {
                    val coinInCollectionId = statement.getLong(0)
                    val userName = if (statement.isNull(1)) null else statement.getText(1)
                    // userYear is read as a long and narrowed with toInt when the entity is built.
                    val userYear = if (statement.isNull(2)) null else statement.getLong(2)
                    val userMarketValue = if (statement.isNull(3)) null else statement.getDouble(3)
                    val formatToString = if (statement.isNull(4)) null else statement.getText(4)
                    val userGrade = if (statement.isNull(5)) null else statement.getText(5)
                    val userAcquireDate = if (statement.isNull(6)) null else statement.getLong(6)
                    val userNote = if (statement.isNull(7)) null else statement.getText(7)
                    map.put(
                        key, CoinInCollectionUserDataDb(
                            coinInCollectionId,
                            userName,
                            userYear?.toInt(),
                            userMarketValue,
                            formatToString,
                            userGrade,
                            userAcquireDate,
                            userNote
                        )
                    )
                }
            }
        } finally {
            statement.close()
        }
    }

    /**
     * Appends photo rows to the lists already stored in map, keyed by coin localId; only keys
     * present are queried, and a key with no photos keeps its list unchanged.
     */
    fun loadUserPhotosMap(
        connection: SQLiteConnection,
        map: ArrayMap<String, MutableList<CoinInCollectionUserPhotoDb>>,
    ) {
        val keys = map.keys
        if (keys.isEmpty()) return
        // More than 999 keys: fetch recursively in smaller batches
        if (map.size > 999) {
            // isRelationCollection is true here because each key maps to a list of photos rather
            // than one row.
            recursiveFetchArrayMap(
                map = map,
                isRelationCollection = true,
                fetchBlock = { loadUserPhotosMap(connection, it) },
            )
            return
        }
        val stringBuilder = StringBuilder("SELECT `id`,`coinCollectionLocalId`,`coinInCollectionLocalId`,`photo` FROM `CoinInCollectionUserPhotoDb` WHERE `coinInCollectionLocalId` IN (")
        val size = map.size
        appendPlaceholders(stringBuilder, size)
        stringBuilder.append(")")
        val statement = connection.prepare(stringBuilder.toString())
        var i = 1
        // Keys are bound in the map's iteration order, and rows are later matched by key value,
        // not by position.
        val iterator = keys.iterator()
        while (iterator.hasNext()) {
            statement.bindText(i, iterator.next())
            i++
        }
        try {
            val columnIndex = getColumnIndex(statement, "coinInCollectionLocalId")
            if (columnIndex == -1) return
            while (statement.step()) {
                // Each matching row is appended, so a coin with several photos gets them in the
                // order SQLite returns them.
                val list = map.get(statement.getText(columnIndex))
                if (list != null) {
                    val id = statement.getLong(0)
                    val coinCollectionLocalId = statement.getText(1)
                    val coinInCollectionLocalId = statement.getText(2)
                    val photo = statement.getText(3)
                    list.add(
                        CoinInCollectionUserPhotoDb(
                            id,
                            coinCollectionLocalId,
                            coinInCollectionLocalId,
                            photo
                        )
                    )
                }
            }
        } finally {
            statement.close()
        }
    }

    /**
     * Binds all eleven fields by position, 1 to 11, in the column order of createQuery; nullable
     * fields bind SQL NULL and booleans bind 1 or 0.
     */
    class CoinInCollectionInsertAdapter :
        EntityInsertAdapter<CoinInCollectionDb>() {
        override fun bind(
            statement: SQLiteStatement,
            entity: CoinInCollectionDb,
        ) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.collectionId)
            val coinInfoId = entity.coinInfoId
            if (coinInfoId == null) statement.bindNull(3) else statement.bindLong(3, coinInfoId)
            statement.bindText(4, entity.localId)
            statement.bindText(5, entity.coinServerObjectId)
            val trackingId = entity.trackingId
            if (trackingId == null) statement.bindNull(6) else statement.bindLong(6, trackingId)
            statement.bindLong(7, entity.addedAt)
            val userObverseImage = entity.userObverseImage
            if (userObverseImage == null) statement.bindNull(8) else statement.bindText(
                8,
                userObverseImage
            )
            val userReverseImage = entity.userReverseImage
            if (userReverseImage == null) statement.bindNull(9) else statement.bindText(
                9,
                userReverseImage
            )
            statement.bindLong(10, if (entity.deleted) 1 else 0)
            statement.bindLong(11, if (entity.synced) 1 else 0)
        }

        override fun createQuery(): String {
            // nullif(?, 0) stores an id of 0 as NULL, which lets SQLite pick a new row id for an
            // integer primary key; OR REPLACE deletes and replaces a conflicting row instead of
            // failing.
            return "INSERT OR REPLACE INTO `CoinInCollectionDb` (`id`,`collectionId`,`coinInfoId`,`localId`,`coinServerObjectId`,`trackingId`,`addedAt`,`userObverseImage`,`userReverseImage`,`deleted`,`synced`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"
        }
    }

    /**
     * Binds the same eleven values as the insert adapter and adds the entity id again for the
     * WHERE clause.
     */
    class CoinInCollectionUpdateAdapter :
        EntityInsertAdapter<CoinInCollectionDb>() {
        override fun bind(
            statement: SQLiteStatement,
            entity: CoinInCollectionDb,
        ) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.collectionId)
            val coinInfoId = entity.coinInfoId
            if (coinInfoId == null) statement.bindNull(3) else statement.bindLong(3, coinInfoId)
            statement.bindText(4, entity.localId)
            statement.bindText(5, entity.coinServerObjectId)
            val trackingId = entity.trackingId
            if (trackingId == null) statement.bindNull(6) else statement.bindLong(6, trackingId)
            statement.bindLong(7, entity.addedAt)
            val userObverseImage = entity.userObverseImage
            if (userObverseImage == null) statement.bindNull(8) else statement.bindText(
                8,
                userObverseImage
            )
            val userReverseImage = entity.userReverseImage
            if (userReverseImage == null) statement.bindNull(9) else statement.bindText(
                9,
                userReverseImage
            )
            statement.bindLong(10, if (entity.deleted) 1 else 0)
            statement.bindLong(11, if (entity.synced) 1 else 0)
            // Parameter 12 is the WHERE id, so the row found by the entity's own id is
            // overwritten, with id set to that same value.
            statement.bindLong(12, entity.id)
        }

        override fun createQuery(): String {
            // OR ABORT makes a constraint conflict undo this statement and raise an error instead
            // of replacing another row.
            return "UPDATE OR ABORT `CoinInCollectionDb` SET `id` = ?,`collectionId` = ?,`coinInfoId` = ?,`localId` = ?,`coinServerObjectId` = ?,`trackingId` = ?,`addedAt` = ?,`userObverseImage` = ?,`userReverseImage` = ?,`deleted` = ?,`synced` = ? WHERE `id` = ?"
        }
    }
}
