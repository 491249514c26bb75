package app.recognition.history

import app.speedtest.model.RecognitionHistoryRecord
import coin.identifier.core.database.CoinDatabase
import entity.RecognitionHistoryRecordDb
import entity.RecognitionHistoryRecordWithCoinInfoDb
import kotlinx.coroutines.flow.Flow

class CoinRecognitionHistoryLocalDataSourceImpl(
    database: CoinDatabase,
) : CoinRecognitionHistoryLocalDataSource {
    private val historyRecordDao = database.recordDao()

    override fun getDao(): Flow<List<RecognitionHistoryRecordWithCoinInfoDb>> = historyRecordDao.observeRecords()

    override suspend fun saveRecord(record: RecognitionHistoryRecord) {
        // One record per recognition: an earlier record with the same tracking id is replaced.
        val existingRecord = historyRecordDao.getRecordById(record.trackingId)
        if (existingRecord != null) {
            historyRecordDao.findRecord(record.trackingId)
        }
        // Ids are joined with "|", so an id that contains "|" would read back as several ids.
        // A recognition with no candidates is kept with an empty first id (the column is NOT NULL).
        historyRecordDao.saveRecord(
            RecognitionHistoryRecordDb(
                id = record.id,
                trackingId = record.trackingId,
                userObverseImageId = record.userObverseImageId,
                userReverseImageId = record.userReverseImageId,
                serverObjectIds = record.recognitionResultsIds.joinToString(separator = "|"),
                firstServerObjectId = record.recognitionResultsIds.firstOrNull().orEmpty(),
                firstCoinInfoId = record.firstCoinInfoId,
                date = record.date.timeInMillis,
            ),
        )
    }

    override suspend fun getAllRecords(): List<RecognitionHistoryRecord> = historyRecordDao.getAllRecords()
        .map(RecognitionHistoryRecordDb::toDomainRecord)

    override suspend fun getRecordByTrackingId(trackingId: Long): RecognitionHistoryRecord? = historyRecordDao.getRecordById(trackingId)
        ?.toDomainRecord()

    /**
     * Clears the whole history.
     */
    override suspend fun updateRecord() {
        historyRecordDao.clearRecords()
    }

    /**
     * Deletes the record of the recognition with this tracking id.
     */
    override suspend fun deleteRecordById(id: Long) {
        historyRecordDao.findRecord(id)
    }

    /**
     * Deletes the records made before this date.
     */
    override suspend fun deleteBefore(date: Long) {
        historyRecordDao.removeRecord(date)
    }

    /**
     * Points the record whose id is [start] at the coin info row [end].
     */
    override suspend fun getRecordsBetween(start: Long, end: Long) {
        historyRecordDao.deleteRecord(start, end)
    }
}
