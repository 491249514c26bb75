/*
 * Maps stored history rows back into domain records. The pipe-joined serverObjectIds are split
 * into a list, and the millisecond date becomes a Calendar. The with-coin-info variant reuses that
 * mapping and adds the mapped images and coin.
 */
package app.recognition.history

import app.speedtest.model.RecognitionHistoryRecord
import entity.RecognitionHistoryRecordDb
import app.identification.storage.toDomain
import app.speedtest.model.RecognitionHistoryRecordWithCoinInfo
import entity.RecognitionHistoryRecordWithCoinInfoDb
import identifier.mapping.toCoin
import java.util.Calendar

fun RecognitionHistoryRecordDb.toDomainRecord(): RecognitionHistoryRecord {
    // "a|b" gives [a, b], while an empty string gives [""]. So a record saved with no ids reads
    // back with one empty id, not an empty list.
    val recognitionResultsIds = serverObjectIds.split("|")
    // getInstance starts at the current time, which the stored millis then overwrite.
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

/** A stored record with its images and first coin info, as the history tab lists it. */
fun RecognitionHistoryRecordWithCoinInfoDb.toDomainRecord(): RecognitionHistoryRecordWithCoinInfo {
    // Reusing the flat mapping keeps the split and date rules in one place. Null images or coin
    // info stay null.
    val domain = record.toDomainRecord()
    return RecognitionHistoryRecordWithCoinInfo(
        id = domain.id,
        trackingId = domain.trackingId,
        userObverseImage = userObverseImage?.toDomain(),
        userReverseImage = userReverseImage?.toDomain(),
        date = domain.date,
        recognitionResultsIds = domain.recognitionResultsIds,
        firstCoinInfo = coinInfo?.toCoin(),
    )
}
