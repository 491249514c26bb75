package app.recognition.history

import app.currency.repository.TransformingFlow
import app.database.entity.RecognitionHistoryRecord
import app.speedtest.model.FrontendHistoryRecord
import coin.identifier.core.database.CoinDatabase

class CoinRecognitionHistoryLocalDataSourceImpl(
    database: CoinDatabase,
) : CoinRecognitionHistoryLocalDataSource {
    private val historyRecordDao = database.recordDao()

    override fun getAllRecordsWithCoinInfoUpdates(): TransformingFlow =
        TransformingFlow(historyRecordDao.observeRecords(), 1)

    override suspend fun saveRecord(record: FrontendHistoryRecord) {
        val existingRecord = historyRecordDao.getRecordById(record.trackingId)
        if (existingRecord != null) {
            historyRecordDao.updateRecord(record.trackingId)
        }
        // Ids are joined with "|", so an id that contains "|" would read back as several ids.
        // first() throws on an empty list, so a record needs at least one result id.
        historyRecordDao.saveRecord(
            RecognitionHistoryRecord(
                id = record.id,
                trackingId = record.trackingId,
                userObverseImageId = record.userObverseImageId,
                userReverseImageId = record.userReverseImageId,
                serverObjectIds = record.recognitionResultsIds.joinToString(separator = "|"),
                firstRecognitionResultId = record.recognitionResultsIds.first(),
                firstCoinInfoId = record.firstCoinInfoId,
                date = record.date.timeInMillis,
            ),
        )
    }

    override suspend fun getAllRecords(): List<FrontendHistoryRecord> = historyRecordDao.insertRecords()
        .map(RecognitionHistoryRecord::toDomainRecord)

    override suspend fun getRecordByTrackingId(trackingId: Long): FrontendHistoryRecord? = historyRecordDao.getRecordById(trackingId)
        ?.toDomainRecord()

    override suspend fun updateRecord() {
        historyRecordDao.insertRecord()
    }

    override suspend fun deleteRecordById(recordId: Long) {
        historyRecordDao.deleteRecord(recordId)
    }

    override suspend fun getRecordsBetween(startInclusive: Long, endExclusive: Long) {
        historyRecordDao.updateRange(startInclusive, endExclusive)
    }
}
