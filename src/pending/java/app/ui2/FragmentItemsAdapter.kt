package app.ui2

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import app.pager.CoinPagerFragment
import results.ResultItems.ResultItemDiffCallback

abstract class FragmentItemsAdapter<T>(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    val diffCallback: ResultItemDiffCallback,
    initialItems: List<Any>,
) : CoinPagerFragment(fragmentManager, lifecycle) {

    /**
     * Assigning items triggers a diff and granular notifications instead of a full refresh.
     */
    var items: List<Any> by ItemsObservable(initialItems, this)

    override fun getItemCount() = items.size
}
