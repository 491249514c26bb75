package app.recognition.history

import app.database.entity.RecognitionHistoryRecord
import app.speedtest.model.FrontendHistoryRecord
import java.util.Calendar

/**
 * Reverses the stored form: "a|b" becomes ["a", "b"], and millis become a Calendar in the default
 * zone.
 */
fun RecognitionHistoryRecord.toDomainRecord(): FrontendHistoryRecord {
    val recognitionResultsIds = serverObjectIds.split("|")
    val date = Calendar.getInstance()
        .also { it.timeInMillis = this.date }
    return FrontendHistoryRecord(
        id = id,
        trackingId = trackingId,
        userObverseImageId = userObverseImageId,
        userReverseImageId = userReverseImageId,
        date = date,
        recognitionResultsIds = recognitionResultsIds,
        firstCoinInfoId = firstCoinInfoId,
    )
}
