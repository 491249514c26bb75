/*
 * Records one past recognition, referring to its images, results and first coin only by ids.
 */
package app.speedtest.model

import java.util.Calendar

data class RecognitionHistoryRecord(
    val id: Long,
    val trackingId: Long,
    val userObverseImageId: Long,
    val userReverseImageId: Long,
    val date: Calendar,
    val recognitionResultsIds: List<String>,
    val firstCoinInfoId: Long?
)
