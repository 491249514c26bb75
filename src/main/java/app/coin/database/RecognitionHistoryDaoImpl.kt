/*
 * Stores recognition history records and serves them together with the images and coin info they
 * refer to. Plain reads run read-only without a transaction. Writes run in a transaction, either
 * through the insert adapter or through query objects passed as the block. observeRecords reads
 * all records and gathers the image ids and coin info ids they hold into two LongSparseArray maps.
 * loadCoinSideImages and loadCoinObjectInfos then fill those maps in place, and each record is
 * paired with its lookups.
 */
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
import app.database.entity.CoinSideImageDb
import entity.RecognitionHistoryRecordDb
import entity.RecognitionHistoryRecordWithCoinInfoDb
import entity.ShortCoinObjectInfoDb
import coin.identifier.core.database.model.CoinImageSourceDb
import coin.identifier.core.database.model.CoinSideDb
import kotlinx.coroutines.flow.Flow

class RecognitionHistoryDaoImpl(
    val __db: RoomDatabase,
) : RecordDao() {

    /**
     * Used by saveRecord to write whole records with INSERT OR REPLACE.
     */
    val insertAdapter: RecognitionHistoryInsertAdapter

    init {
        this.insertAdapter = RecognitionHistoryInsertAdapter()
    }

    /**
     * The action object is the whole block and runs inside one write transaction.
     */
    override suspend fun clearRecords() {
        performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
            block = ClearRecognitionHistoryAction(),
        )
    }

    /**
     * Deletes the records of one recognition, found by its tracking id.
     */
    override suspend fun findRecord(id: Long) {
        performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
            block = DeleteRecognitionHistoryByTrackingIdQuery(id),
        )
    }

    /**
     * Deletes the records made before this date.
     */
    override suspend fun removeRecord(id: Long) {
        performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
            block = DeleteRecognitionHistoryBeforeDateQuery(id),
        )
    }

    /**
     * Returns every record as stored, without the image and coin info lookups that observeRecords
     * adds.
     */
    override suspend fun getAllRecords(): List<RecognitionHistoryRecordDb> = performSuspending(__db, true, false) { connection ->
        connection.queryList("SELECT * FROM RecognitionHistoryRecordDb") { it.readRecord() }
    }

    /**
     * A change to records, images or coin info re-runs the block, and the transaction keeps the
     * three reads consistent with each other.
     */
    override fun observeRecords(): Flow<List<RecognitionHistoryRecordWithCoinInfoDb>> =
        createFlow(
            db = __db,
            inTransaction = true,
            tableNames = arrayOf("CoinSideImageDb", "CoinObjectInfoDb", "RecognitionHistoryRecordDb"),
        ) { connection ->
            val records = connection.queryList("SELECT * FROM RecognitionHistoryRecordDb") { it.readRecord() }
            // One map serves both sides: obverse and reverse ids share its keys, so an id used by
            // several records is fetched once.
            val images = LongSparseArray<CoinSideImageDb?>()
            val coinInfos = LongSparseArray<ShortCoinObjectInfoDb?>()
            for (record in records) {
                images.put(record.userObverseImageId, null)
                images.put(record.userReverseImageId, null)
                // Records without firstCoinInfoId add no key and later get null coin info.
                record.firstCoinInfoId?.let { coinInfos.put(it, null) }
            }
            // The loaders replace the null values in place; ids with no matching row keep null, so
            // a result's image or coin info can be null even though the record holds an id.
            loadCoinSideImages(connection, images)
            loadCoinObjectInfos(connection, coinInfos)
            // With no records both maps stay empty, both loaders return at once, and the flow
            // emits an empty list.
            records.map { record ->
                RecognitionHistoryRecordWithCoinInfoDb(
                    record,
                    images.get(record.userObverseImageId),
                    images.get(record.userReverseImageId),
                    record.firstCoinInfoId?.let { coinInfos.get(it) },
                )
            }
        }

    /**
     * The record of one recognition, found by its tracking id.
     */
    override suspend fun getRecordById(id: Long): RecognitionHistoryRecordDb? = performSuspending(__db, true, false) { connection ->
        connection.queryFirst("SELECT * FROM RecognitionHistoryRecordDb WHERE trackingId = ?", id) { it.readRecord() }
    }

    /**
     * Returns the row id; a record with id 0 gets a new id from SQLite through nullif in the
     * insert adapter.
     */
    override suspend fun saveRecord(record: RecognitionHistoryRecordDb): Long = performSuspending(__db, false, true) { connection ->
        insertAdapter.insertAndReturnId(connection, record)
    }

    /**
     * Points the record whose id is [oldId] at the coin info row [newId].
     */
    override suspend fun deleteRecord(oldId: Long, newId: Long) {
        // UpdateFirstCoinInfoIdQuery takes newId first and oldId second, the reverse of this
        // method's parameter order.
        performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
            block = UpdateFirstCoinInfoIdQuery(newId, oldId),
        )
    }

    /**
     * Builds a record from the current row by column name; firstCoinInfoId is the only field read
     * as nullable.
     */
    private fun SQLiteStatement.readRecord() = RecognitionHistoryRecordDb(
        long("id"), long("trackingId"), long("userObverseImageId"), long("userReverseImageId"),
        text("serverObjectIds"), text("firstServerObjectId"), longOrNull("firstCoinInfoId"), long("date"),
    )

    /**
     * Replaces each null value in map with the CoinObjectInfoDb row whose id is the key, reading
     * only the columns ShortCoinObjectInfoDb holds; ids with no row stay null.
     */
    fun loadCoinObjectInfos(
        connection: SQLiteConnection,
        map: LongSparseArray<ShortCoinObjectInfoDb?>,
    ) {
        if (map.isEmpty()) return
        // More than 999 keys: fetch recursively in smaller batches
        if (map.size() > 999) {
            // The helper splits the keys into chunks within the parameter limit, runs this method
            // on each chunk and merges the results back into map.
            recursiveFetchLongSparseArray(
                map = map,
                isRelationCollection = false,
                fetchBlock = { loadCoinObjectInfos(connection, it) },
            )
            return
        }
        val stringBuilder = StringBuilder("SELECT `id`,`serverObjectId`,`name`,`lang`,`groups`,`obverseImage`,`reverseImage`,`minPrice`,`maxPrice`,`issuer`,`loadTimeStamp` FROM `CoinObjectInfoDb` WHERE `id` IN (")
        val size = map.size()
        appendPlaceholders(stringBuilder, size)
        stringBuilder.append(")")
        val statement = connection.prepare(stringBuilder.toString())
        var i = 1
        // LongSparseArray keeps its keys sorted, so with keys 9 and 5 the SQL ends IN (?,?), 5 is
        // bound to parameter 1 and 9 to parameter 2.
        for (i2 in 0 until size) {
            statement.bindLong(i, map.keyAt(i2))
            i++
        }
        try {
            val columnIndex = getColumnIndex(statement, "id")
            if (columnIndex == -1) return
            while (statement.step()) {
                val key = statement.getLong(columnIndex)
                // serverObjectId, lang and loadTimeStamp are read without a null check, while the
                // other seven value columns may be null.
                if (map.containsKey(key)) {
                    val id = statement.getLong(0)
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
                        key, ShortCoinObjectInfoDb(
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
     * Replaces each null value in map with the CoinSideImageDb row of that id, turning the stored
     * side and source names back into enum values.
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
                fetchBlock = { loadCoinSideImages(connection, it) },
            )
            return
        }
        val stringBuilder = StringBuilder("SELECT `id`,`side`,`url`,`name`,`source` FROM `CoinSideImageDb` WHERE `id` IN (")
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
                    // valueOf needs the stored text to equal an enum constant name exactly;
                    // otherwise it throws IllegalArgumentException, and the finally block still
                    // closes the statement.
                    val side = CoinSideDb.valueOf(sideName)
                    val url = statement.getText(2)
                    val name = statement.getText(3)
                    val sourceName = if (statement.isNull(4)) null else statement.getText(4)
                    // A NULL source stays null instead of going through valueOf.
                    val source = sourceName?.let { CoinImageSourceDb.valueOf(sourceName) }
                    map.put(key, CoinSideImageDb(id, side, url, name, source))
                }
            }
        } finally {
            statement.close()
        }
    }

    /**
     * Binds the eight record fields by position, in the column order of createQuery;
     * firstCoinInfoId is the only nullable one.
     */
    class RecognitionHistoryInsertAdapter :
        EntityInsertAdapter<RecognitionHistoryRecordDb>() {

        override fun bind(
            statement: SQLiteStatement,
            entity: RecognitionHistoryRecordDb,
        ) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.trackingId)
            statement.bindLong(3, entity.userObverseImageId)
            statement.bindLong(4, entity.userReverseImageId)
            statement.bindText(5, entity.serverObjectIds)
            statement.bindText(6, entity.firstServerObjectId)
            val firstCoinInfoId = entity.firstCoinInfoId
            if (firstCoinInfoId == null) statement.bindNull(7) else statement.bindLong(
                7,
                firstCoinInfoId
            )
            statement.bindLong(8, entity.date)
        }

        /**
         * nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new row id for an integer
         * primary key, and OR REPLACE swaps out a row that conflicts on a unique key.
         */
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `RecognitionHistoryRecordDb` (`id`,`trackingId`,`userObverseImageId`,`userReverseImageId`,`serverObjectIds`,`firstServerObjectId`,`firstCoinInfoId`,`date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"
    }
}
