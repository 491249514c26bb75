package app.navigation2

import androidx.fragment.app.Fragment
import app.navigation3.ImageSource

/** Builds the page of one recognised coin in the identification result pager. */
fun interface CoinInResultFragmentFactory {
    fun create(
        trackingId: Long,
        serverObjectId: String,
        collectionIdToAdd: String?,
        localUserCoinSideImage: ImageSource,
        fromHistory: Boolean,
    ): Fragment
}
