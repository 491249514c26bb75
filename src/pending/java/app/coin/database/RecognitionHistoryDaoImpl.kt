package app.coin.database

import androidx.collection.LongSparseArray
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.callbacks.EnumConverter
import app.database.entity.CoinSideImageDb
import app.database.entity.RecognitionHistoryEntity
import app.database.entity.RecognitionHistoryRecord
import app.database.entity.ShortCoinObjectInfo
import app.telemetry.CompositeCallback
import coin.identifier.core.database.model.CoinImageSourceDb
import coin.identifier.core.database.model.CoinSideDb
import currency.select.SwitchLambda
import kotlinx.coroutines.flow.Flow

class RecognitionHistoryDaoImpl(
    val __db: RoomDatabase,
) : RecognitionHistoryDao() {

    val converters = EnumConverter()

    val insertAdapter: RecognitionHistoryInsertAdapter

    init {
        this.insertAdapter = RecognitionHistoryInsertAdapter()
    }

    override suspend fun insertRecord() {
        performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
            block = ClearRecognitionHistoryAction(),
        )
    }

    override suspend fun updateRecord(date: Long) {
        performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
            block = DeleteRecognitionHistoryByTrackingIdQuery(date),
        )
    }

    override suspend fun deleteRecord(date: Long) {
        performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
            block = DeleteRecognitionHistoryBeforeDateQuery(date),
        )
    }

    override suspend fun insertRecords(): List<RecognitionHistoryEntity> = performSuspending(
        db = __db,
        isReadOnly = true,
        inTransaction = false,
        block = RecognitionHistoryQuery(0),
    )

    /**
     * The flow re-runs when any of these three tables changes, not only the history table, so
     * edits to related images or coin info also emit. inTransaction = true keeps the reads of each
     * emission in one transaction.
     */
    override fun observeRecords(): Flow<List<RecognitionHistoryEntity?>> =
        createFlow(
            db = __db,
            inTransaction = true,
            tableNames = arrayOf("CoinSideImageDb", "CoinObjectInfoDb", "RecognitionHistoryRecordDb"),
            block = SwitchLambda(this, 1),
        )

    override suspend fun getRecordById(trackingId: Long): RecognitionHistoryEntity? = performSuspending(
        db = __db,
        isReadOnly = true,
        inTransaction = false,
        block = RecognitionHistoryByTrackingIdQuery(trackingId),
    )

    override suspend fun saveRecord(value: RecognitionHistoryRecord): Long = performSuspending(
        db = __db,
        isReadOnly = false,
        inTransaction = true,
        block = TalriFenContentReader(1, this, value),
    )

    override suspend fun updateRange(id: Long, count: Long) {
        performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
            block = UpdateFirstCoinInfoIdQuery(
                count = count,
                rangeStart = id,
            ),
        )
    }

    /**
     * Fills each key of map with its CoinObjectInfoDb row, matched on id. Keys with no row keep
     * their null value, and rows for ids not in map are skipped, so callers put the wanted ids in
     * map first.
     */
    fun loadCoinObjectInfos(
        connection: SQLiteConnection,
        map: LongSparseArray<ShortCoinObjectInfo?>,
    ) {
        // With no keys there is nothing to look up, and no empty placeholder list is built.
        if (map.isEmpty()) return
        // More than 999 keys: fetch recursively in smaller batches
        if (map.size() > 999) {
            // 999 matches SQLite's long-standing default limit on bound parameters in one
            // statement, so larger key sets are handed to recursiveFetchLongSparseArray instead.
            recursiveFetchLongSparseArray(
                map = map,
                isRelationCollection = false,
                fetchBlock = DelegatingAction(2, this, connection),
            )
            return
        }
        val stringBuilder = CompositeCallback.newStringBuilder("SELECT `id`,`serverObjectId`,`name`,`lang`,`groups`,`obverseImage`,`reverseImage`,`minPrice`,`maxPrice`,`issuer`,`loadTimeStamp` FROM `CoinObjectInfoDb` WHERE `id` IN (")
        val size = map.size()
        appendPlaceholders(stringBuilder, size)
        stringBuilder.append(")")
        val statement = connection.prepare(stringBuilder.toString())
        // SQLite parameters are 1-based while keyAt is 0-based, so i stays one ahead of i2: key 0
        // binds to ?1 and key 4 binds to ?5.
        var i = 1
        for (i2 in 0 until size) {
            statement.bindLong(i, map.keyAt(i2))
            i++
        }
        try {
            // If the result has no id column, the method returns with map unchanged; finally still
            // closes the statement.
            val columnIndex = getColumnIndex(statement, "id")
            if (columnIndex == -1) return
            while (statement.step()) {
                val key = statement.getLong(columnIndex)
                if (map.containsKey(key)) {
                    // These indexes follow the SELECT list order, from 0 for id to 10 for
                    // loadTimeStamp. Reordering the selected columns means renumbering every read
                    // below.
                    val id = statement.getLong(0)
                    // serverObjectId, lang and loadTimeStamp are read without a null check, so
                    // these columns are expected to hold values.
                    val serverObjectId = statement.getText(1)
                    val name = if (statement.isNull(2)) null else statement.getText(2)
                    val lang = statement.getText(3)
                    val groups = if (statement.isNull(4)) null else statement.getText(4)
                    val obverseImage = if (statement.isNull(5)) null else statement.getText(5)
                    val reverseImage = if (statement.isNull(6)) null else statement.getText(6)
                    val minPrice = if (statement.isNull(7)) null else statement.getDouble(7)
                    val maxPrice = if (statement.isNull(8)) null else statement.getDouble(8)
                    val issuer = if (statement.isNull(9)) null else statement.getText(9)
                    val loadTimeStamp = statement.getLong(10)
                    map.put(
                        key, ShortCoinObjectInfo(
                            id,
                            serverObjectId,
                            name,
                            lang,
                            groups,
                            obverseImage,
                            reverseImage,
                            minPrice,
                            maxPrice,
                            issuer,
                            loadTimeStamp
                        )
                    )
                }
            }
        } finally {
            statement.close()
        }
    }

    /**
     * Same lookup as loadCoinObjectInfos, against CoinSideImageDb: matched on id, with null kept
     * for ids that have no row.
     */
    fun loadCoinSideImages(
        connection: SQLiteConnection,
        map: LongSparseArray<CoinSideImageDb?>,
    ) {
        if (map.isEmpty()) return
        // More than 999 keys: fetch recursively in smaller batches
        if (map.size() > 999) {
            recursiveFetchLongSparseArray(
                map = map,
                isRelationCollection = false,
                fetchBlock = CoinSideImageFetchAction(this, connection),
            )
            return
        }
        val stringBuilder = CompositeCallback.newStringBuilder("SELECT `id`,`side`,`url`,`name`,`source` FROM `CoinSideImageDb` WHERE `id` IN (")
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
            val columnIndex = getColumnIndex(statement, "id")
            if (columnIndex == -1) return
            while (statement.step()) {
                val key = statement.getLong(columnIndex)
                if (map.containsKey(key)) {
                    val id = statement.getLong(0)
                    val sideName = statement.getText(1)
                    // valueOf throws IllegalArgumentException when the stored text is not a
                    // CoinSideDb constant name, which ends the whole load.
                    val side = CoinSideDb.valueOf(sideName)
                    val url = statement.getText(2)
                    val name = statement.getText(3)
                    val sourceName = if (statement.isNull(4)) null else statement.getText(4)
                    // A NULL source stays null. A non-null source must name a CoinImageSourceDb
                    // constant, or valueOf throws.
                    val source = sourceName?.let { CoinImageSourceDb.valueOf(sourceName) }
                    map.put(key, CoinSideImageDb(id, side, url, name, source))
                }
            }
        } finally {
            statement.close()
        }
    }

    class RecognitionHistoryInsertAdapter :
        EntityInsertAdapter<RecognitionHistoryRecord>() {

        override fun bind(
            statement: SQLiteStatement,
            entity: RecognitionHistoryRecord,
        ) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.trackingId)
            statement.bindLong(3, entity.userObverseImageId)
            statement.bindLong(4, entity.userReverseImageId)
            statement.bindText(5, entity.serverObjectIds)
            statement.bindText(6, entity.firstServerObjectId)
            val firstCoinInfoId = entity.firstCoinInfoId
            // All 8 placeholders are bound in column order; a null firstCoinInfoId is bound as SQL
            // NULL at 7.
            if (firstCoinInfoId == null) statement.bindNull(7) else statement.bindLong(
                7,
                firstCoinInfoId
            )
            statement.bindLong(8, entity.date)
        }

        /**
         * nullif writes an id of 0 as NULL rather than 0. With OR REPLACE, a row that conflicts on
         * a unique key is replaced instead of failing the insert.
         */
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `RecognitionHistoryRecordDb` (`id`,`trackingId`,`userObverseImageId`,`userReverseImageId`,`serverObjectIds`,`firstServerObjectId`,`firstCoinInfoId`,`date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"
    }
}
