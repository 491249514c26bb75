/*
 * Rows of the result list: either one identified object with its ids, target collection and coin
 * image, or a no-matches placeholder.
 */
package app.identification.ui

import app.navigation3.ImageSource

sealed class ResultListItem {
    data class IdentifyObjectUi(
        val trackingId: Long,
        val serverObjectId: String,
        val collectionIdToAdd: String?,
        val localUserCoinSideImage: ImageSource,
        val fromHistory: Boolean,
    ) : ResultListItem()

    data object NoMatchesUi : ResultListItem()

}
