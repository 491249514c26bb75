/*
 * Carries a history entry's tracking id, optional image strings and a mutable list of result ids.
 */
package app.speedtest.model

data class RecognitionHistoryRemote(
    val trackingId: Long,
    val userObverseImage: String?,
    val userReverseImage: String?,
    val resultsServerObjectIds: ArrayList<String>
)
