/*
 * Builds a local recognition history record from a tracking timestamp and recognition content,
 * storing the two given ids, the optional linked id and the server object ids of the content
 * items.
 */
package app.history2

import app.speedtest.model.RecognitionContent
import app.speedtest.model.RecognitionHistoryRecord
import app.speedtest.model.TrackingTimestamp
import java.util.Calendar

/**
 * Body of saveRecognition(): stores a recognition record with the server object ids of its results.
 */
class SaveRecognitionContinuation(
    private val outerRepository: CoinRecognitionHistoryRepositoryImpl,
    private val recognition: TrackingTimestamp,
    private val scans: RecognitionContent,
    private val primaryId: Long,
    private val secondaryId: Long,
    private val linkedId: Long?
) {
    suspend fun run() {
        val trackingTimestamp = recognition.milliseconds
        val scanList = scans.items
        // Capacity is the item count when the items are a Collection, else 10; ids keep the items'
        // order, so 3 items give a 3-element list.
        val ids = ArrayList<String>(if (scanList is Collection<*>) scanList.size else 10)
        val iterator = scanList.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            ids.add(next.serverObjectId)
        }
        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(recognition.milliseconds)
        val record = RecognitionHistoryRecord(0L, trackingTimestamp, primaryId, secondaryId, calendar, ids, linkedId)
        outerRepository.localDataSource.saveRecord(record)
    }
}
