/*
 * Copies remote recognition history into local storage, skipping any record whose tracking id
 * already has a local record. For each new record it saves both side images first, then stores a
 * record that references their returned ids, and finally logs how many of the remote records were
 * inserted.
 */
package app.history2

import coin.identifier.features.identification.data.model.CoinSide
import java.util.Calendar
import app.speedtest.model.RecognitionHistoryRecord
import app.speedtest.model.RecognitionHistoryRemote

/**
 * Body of mergeHistoryRecords(): stores every remote record whose tracking id is not known locally yet.
 */
class MergeHistoryRecordsContinuation(
    private val records: List<RecognitionHistoryRemote>,
    private val outerRepository: CoinRecognitionHistoryRepositoryImpl
) {
    suspend fun run() {
        var insertedCount = 0
        val iterator = records.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            val trackingTimestamp = item.trackingId
            val result = outerRepository.localDataSource.getRecordByTrackingId(trackingTimestamp)
            if (result == null) {
                // Images are saved on the IO dispatcher
                val obverseId = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                    SaveCoinImageContinuation(item.userObverseImage, CoinSide.OBVERSE, outerRepository).run()
                }
                val reverseId = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                    SaveCoinImageContinuation(item.userReverseImage, CoinSide.REVERSE, outerRepository).run()
                }
                val calendar = Calendar.getInstance()
                calendar.setTimeInMillis(trackingTimestamp)
                // Id 0L is passed for the new record, the calendar carries the same tracking time,
                // and the last field is null, so no linked id is stored.
                outerRepository.localDataSource.saveRecord(RecognitionHistoryRecord(0L, trackingTimestamp, obverseId, reverseId, calendar, item.resultsServerObjectIds, null))
                insertedCount = insertedCount + 1
            }
        }
        val logger = timber.log.Timber.Forest
        logger.tag("RecognitionHistory")
        // For example, 5 remote records with 2 already known log resultSize=5 insertedCount=3.
        logger.d("updateHistory: resultSize=${records.size} insertedCount=$insertedCount")
    }
}
