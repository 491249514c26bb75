/*
 * One recognition record: tracking id, two image ids, server object ids in one string, first
 * object's ids and date.
 */
package entity

data class RecognitionHistoryRecordDb(
    val id: Long,
    val trackingId: Long,
    val userObverseImageId: Long,
    val userReverseImageId: Long,
    val serverObjectIds: String,
    val firstServerObjectId: String,
    val firstCoinInfoId: Long?,
    val date: Long
)
