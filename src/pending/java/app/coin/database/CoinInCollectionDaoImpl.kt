package app.coin.database

import androidx.collection.ArrayMap
import androidx.collection.LongSparseArray
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchArrayMap
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.collection.CoinListQuery
import app.core.QueryFunction
import app.database.entity.CoinInCollectionEntity
import app.database.entity.CoinInCollectionUserDataDb
import app.database.entity.CoinInCollectionUserPhotoDb
import app.di.KoinModuleBlock
import app.di4.AppModuleLambda
import app.di5.DispatchFunction
import app.query.UpdateLastUsedAction
import app.telemetry.CompositeCallback
import chatbot.history.ResultHandler
import kotlinx.coroutines.flow.Flow

class CoinInCollectionDaoImpl(
    val __db: RoomDatabase,
) : CoinInCollectionDao() {

    val insertAdapter: CoinInCollectionInsertAdapter
    val updateAdapter: CoinInCollectionUpdateAdapter

    init {
        this.insertAdapter = CoinInCollectionInsertAdapter()
        this.updateAdapter = CoinInCollectionUpdateAdapter()
    }

    override suspend fun insertAccount() {
        performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
            block = KoinModuleBlock(1),
        )
    }

    override suspend fun deleteAccount() {
        performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
            block = DispatchFunction(1),
        )
    }

    override suspend fun updateAccount(collectionId: String) {
        performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
            block = ExploreAndCoinActionQuery(collectionId, 0),
        )
    }

    override suspend fun getAllAccounts(): List<CoinInCollectionEntity> = performSuspending(
        db = __db,
        isReadOnly = true,
        inTransaction = false,
        block = AppModuleLambda(1),
    )

    override fun observeAccounts(): Flow<List<CoinInCollectionEntity>> =
        createFlow(
            db = __db,
            inTransaction = false,
            tableNames = arrayOf("CoinInCollectionDb"),
            block = CoinListQuery(3),
        )

    override suspend fun findAccount(): CoinInCollectionEntity? = performSuspending(
        db = __db,
        isReadOnly = true,
        inTransaction = false,
        block = QueryFunction(3),
    )

    override suspend fun findAccountByName(name: String): CoinInCollectionEntity? = performSuspending(
        db = __db,
        isReadOnly = true,
        inTransaction = false,
        block = ResultHandler(name, 1),
    )

    /**
     * The flow re-runs when the user data or photo tables change, not only CoinInCollectionDb.
     * inTransaction = true keeps the reads for one emission in one transaction.
     */
    override fun observeAccountByName(localId: String): Flow<CoinInCollectionEntity?> =
        createFlow(
            db = __db,
            inTransaction = true,
            tableNames = arrayOf(
                "CoinInCollectionUserDataDb",
                "CoinInCollectionUserPhotoDb",
                "CoinInCollectionDb"
            ),
            block = CollectionCoinLoader(2, localId, this),
        )

    override suspend fun updateLastUsed(id: Long): Int = performSuspending(
        db = __db,
        isReadOnly = true,
        inTransaction = false,
        block = UpdateLastUsedAction(1, id),
    )

    /**
     * This is not suspending, so the query runs on the calling thread and blocks it until done.
     */
    override fun countById(id: Long): Int =
        performBlocking(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
            block = CountCoinsOutsideCollectionQuery(
                id
            )
        )

    override suspend fun saveSession(coin: CoinInCollectionEntity): Long = performSuspending(
        db = __db,
        isReadOnly = false,
        inTransaction = true,
        block = TypedLambda(0, this, coin),
    )

    override suspend fun setActive(collectionId: Long, isActive: Boolean) {
        performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
            block = CollectionDeletedUpdater(collectionId, isActive),
        )
    }

    override suspend fun insertAll(collectionIds: ArrayList<String>) {
        // Marks rows whose localId is in collectionIds as synced, with one placeholder per id. The
        // SQL is built before the transaction opens, and the action must bind exactly
        // collectionIds.size values.
        val stringBuilder = CompositeCallback.newStringBuilder("UPDATE CoinInCollectionDb SET synced = 1 WHERE localId IN (")
        appendPlaceholders(stringBuilder, collectionIds.size)
        val sql = stringBuilder.append(")").toString()
        performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
            block = BindStringsAction(0, sql, collectionIds),
        )
    }

    override suspend fun retainIds(id: Long) {
        performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
            block = IdStatementAction(1, id),
        )
    }

    override suspend fun updateVerified(localId: String, verified: Boolean) {
        performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
            block = UpdateCoinDeletedQuery(verified, localId),
        )
    }

    /**
     * The first ? is the deleted value, so the localIds fill parameters 2 to size+1. For 3 ids the
     * SQL has 4 placeholders.
     */
    override suspend fun retainIds(localIds: HashSet<String>) {
        val stringBuilder = CompositeCallback.newStringBuilder("UPDATE CoinInCollectionDb SET deleted = ? WHERE localId IN (")
        appendPlaceholders(stringBuilder, localIds.size)
        val sql = stringBuilder.append(")").toString()
        performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
            block = MarkDeletedByLocalIdsAction(sql, localIds, 0),
        )
    }

    override suspend fun getSession(coin: CoinInCollectionEntity) {
        performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
            block = DelegatingAction(0, this, coin),
        )
    }

    override suspend fun moveAccount(coinInfoId: Long, coinInCollectionId: Long) {
        performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
            block = UpdateCoinInfoIdQuery(coinInCollectionId, coinInfoId),
        )
    }

    /**
     * Fills each key with its CoinInCollectionUserDataDb row, matched on coinInCollectionId. Keys
     * with no row keep null.
     */
    fun loadUserDataMap(
        connection: SQLiteConnection,
        map: LongSparseArray<CoinInCollectionUserDataDb?>,
    ) {
        if (map.isEmpty()) return
        // More than 999 keys: fetch recursively in smaller batches
        if (map.size() > 999) {
            recursiveFetchLongSparseArray(
                map = map,
                isRelationCollection = false,
                fetchBlock = TransactionCallbackWrapper(1, this, connection),
            )
            return
        }
        val stringBuilder = CompositeCallback.newStringBuilder("SELECT `coinInCollectionId`,`userName`,`userYear`,`userMarketValue`,`userMarketValueCurrencyCode`,`userGrade`,`userAcquireDate`,`userNote` FROM `CoinInCollectionUserDataDb` WHERE `coinInCollectionId` IN (")
        val size = map.size()
        appendPlaceholders(stringBuilder, size)
        stringBuilder.append(")")
        val statement = connection.prepare(stringBuilder.toString())
        var i = 1
        for (i2 in 0 until size) {
            statement.bindLong(i, map.keyAt(i2))
            i++
        }
        try {
            // If the result has no coinInCollectionId column, the method returns with map
            // unchanged; the statement is still closed in finally.
            val columnIndex = getColumnIndex(statement, "coinInCollectionId")
            if (columnIndex == -1) return
            while (statement.step()) {
                val key = statement.getLong(columnIndex)
                if (map.containsKey(key)) {
                    // Indexes follow the SELECT list order, from 0 for coinInCollectionId to 7 for
                    // userNote.
                    val coinInCollectionId = statement.getLong(0)
                    val userName = if (statement.isNull(1)) null else statement.getText(1)
                    // userYear is read as a 64-bit integer and narrowed with toInt() below, which
                    // keeps only the low 32 bits.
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
     * Appends every matching photo row to the list under its coinInCollectionLocalId. Keys can
     * have many rows, hence isRelationCollection = true, and keys with no photos keep the list
     * they already held.
     */
    fun loadUserPhotosMap(
        connection: SQLiteConnection,
        map: ArrayMap<String, MutableList<CoinInCollectionUserPhotoDb>>,
    ) {
        val keys = map.keys
        if (keys.isEmpty()) return
        // More than 999 keys: fetch recursively in smaller batches
        if (map.size > 999) {
            recursiveFetchArrayMap(
                map = map,
                isRelationCollection = true,
                fetchBlock = CoinCollectionFunction(1, this, connection),
            )
            return
        }
        val stringBuilder = CompositeCallback.newStringBuilder("SELECT `id`,`coinCollectionLocalId`,`coinInCollectionLocalId`,`photo` FROM `CoinInCollectionUserPhotoDb` WHERE `coinInCollectionLocalId` IN (")
        val size = map.size
        appendPlaceholders(stringBuilder, size)
        stringBuilder.append(")")
        val statement = connection.prepare(stringBuilder.toString())
        var i = 1
        // Text keys are bound in key-set iteration order, starting at ?1. Their count equals
        // map.size, which matches the placeholders appended above.
        val iterator = keys.iterator()
        while (iterator.hasNext()) {
            statement.bindText(i, iterator.next())
            i++
        }
        try {
            val columnIndex = getColumnIndex(statement, "coinInCollectionLocalId")
            if (columnIndex == -1) return
            while (statement.step()) {
                // A row whose coinInCollectionLocalId is not a key gets null here and is skipped.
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
     * Binds an entity to the 11 INSERT placeholders in column order, with nullable columns bound
     * as SQL NULL.
     */
    class CoinInCollectionInsertAdapter :
        EntityInsertAdapter<CoinInCollectionEntity>() {
        override fun bind(
            statement: SQLiteStatement,
            entity: CoinInCollectionEntity,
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
            // Booleans are stored as 1 for true and 0 for false.
            statement.bindLong(10, if (entity.deleted) 1 else 0)
            statement.bindLong(11, if (entity.synced) 1 else 0)
        }

        override fun createQuery(): String {
            // nullif writes an id of 0 as NULL rather than 0. OR REPLACE replaces any row that
            // conflicts on a unique key.
            return "INSERT OR REPLACE INTO `CoinInCollectionDb` (`id`,`collectionId`,`coinInfoId`,`localId`,`coinServerObjectId`,`trackingId`,`addedAt`,`userObverseImage`,`userReverseImage`,`deleted`,`synced`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"
        }
    }

    class CoinInCollectionUpdateAdapter :
        EntityInsertAdapter<CoinInCollectionEntity>() {
        override fun bind(
            statement: SQLiteStatement,
            entity: CoinInCollectionEntity,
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
            // The 12th parameter repeats id for the WHERE clause, so the row is found by the same
            // id that SET writes back.
            statement.bindLong(12, entity.id)
        }

        override fun createQuery(): String {
            // OR ABORT undoes this statement's changes and reports an error on a constraint
            // conflict.
            return "UPDATE OR ABORT `CoinInCollectionDb` SET `id` = ?,`collectionId` = ?,`coinInfoId` = ?,`localId` = ?,`coinServerObjectId` = ?,`trackingId` = ?,`addedAt` = ?,`userObverseImage` = ?,`userReverseImage` = ?,`deleted` = ?,`synced` = ? WHERE `id` = ?"
        }
    }
}
