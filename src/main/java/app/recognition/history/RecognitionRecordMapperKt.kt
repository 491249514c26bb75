package app.recognition.history

import app.speedtest.model.RecognitionHistoryRecord
import entity.RecognitionHistoryRecordDb
import java.util.Calendar

/**
 * Reverses the stored form: "a|b" becomes ["a", "b"], and millis become a Calendar in the default
 * zone.
 */
fun RecognitionHistoryRecordDb.toDomainRecord(): RecognitionHistoryRecord {
    val recognitionResultsIds = serverObjectIds.split("|")
    val date = Calendar.getInstance()
        .also { it.timeInMillis = this.date }
    return RecognitionHistoryRecord(
        id = id,
        trackingId = trackingId,
        userObverseImageId = userObverseImageId,
        userReverseImageId = userReverseImageId,
        date = date,
        recognitionResultsIds = recognitionResultsIds,
        firstCoinInfoId = firstCoinInfoId,
    )
}
