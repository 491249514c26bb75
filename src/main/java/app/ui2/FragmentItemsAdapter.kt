/*
 * Base for pager adapters that show one fragment per item. Assigning a new list to items diffs it
 * against the old one with the adapter's item comparison and notifies only the changed positions.
 */
package app.ui2

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.recyclerview.widget.DiffUtil

abstract class FragmentItemsAdapter<T>(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    diffCallback: DiffUtil.ItemCallback<T>,
    initialItems: List<Any>,
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /** The items' comparison, taking the items as they are stored. */
    @Suppress("UNCHECKED_CAST")
    val diffCallback = diffCallback as DiffUtil.ItemCallback<Any>

    /**
     * Only reassigning the property triggers the diff; the old and new lists must be separate
     * objects for changes to be detected.
     */
    var items: List<Any> by ItemsObservable(initialItems, this)

    override fun getItemCount() = items.size
}
