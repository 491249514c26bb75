/*
 * Pager adapter that turns each ResultListItem into a page fragment. A coin item goes through
 * CoinInResultFragmentFactory with its tracking id, server object id, collection id, side image
 * and history flag, and the no-matches item becomes ObjectNoMatchesFragment. The nested DiffUtil
 * callback passed to FragmentItemsAdapter compares items when the list changes.
 */
package app.identification.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DiffUtil
import nomatches.ObjectNoMatchesFragment
import app.navigation2.CoinInResultFragmentFactory
import app.ui2.FragmentItemsAdapter

internal class IdentificationResultPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    initialItems: List<ResultListItem>,
    private val coinInResultFragmentFactory: CoinInResultFragmentFactory,
) : FragmentItemsAdapter<ResultListItem>(
    fragmentManager,
    lifecycle,
    ResultItemDiffCallback(),
    initialItems
) {
    override fun createFragment(position: Int): Fragment {
        // The when has no else branch, so it must cover every ResultListItem subtype, and a new
        // subtype needs its own branch here.
        return when (val uiItem = items[position] as ResultListItem) {
            is ResultListItem.IdentifyObjectUi -> coinInResultFragmentFactory.create(
                uiItem.trackingId,
                uiItem.serverObjectId,
                uiItem.collectionIdToAdd,
                uiItem.localUserCoinSideImage,
                uiItem.fromHistory
            )

            is ResultListItem.NoMatchesUi -> ObjectNoMatchesFragment()
        }
    }

    private class ResultItemDiffCallback : DiffUtil.ItemCallback<ResultListItem>() {
        override fun areItemsTheSame(
            oldItem: ResultListItem,
            newItem: ResultListItem
        ): Boolean {
            return oldItem == newItem
        }

        /**
         * Two coin pages count as unchanged when their serverObjectId matches, whatever their
         * other fields hold. Two no-matches pages always match, and a coin page never matches a
         * no-matches page.
         */
        override fun areContentsTheSame(
            oldItem: ResultListItem,
            newItem: ResultListItem
        ): Boolean {
            if (oldItem is ResultListItem.IdentifyObjectUi && newItem is ResultListItem.IdentifyObjectUi) {
                return oldItem.serverObjectId == newItem.serverObjectId
            }

            return oldItem is ResultListItem.NoMatchesUi && newItem is ResultListItem.NoMatchesUi
        }
    }
}
