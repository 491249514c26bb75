/*
 * Adapts an adapter's item comparison to DiffUtil's position-based callback, so two snapshots of
 * the item list can be compared index by index.
 */
package app.ui2

import androidx.recyclerview.widget.DiffUtil

class ItemDiffCallback(
    private val oldItems: List<Any>,
    private val newItems: List<Any>,
    private val adapter: FragmentItemsAdapter<*>,
) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // The comparison comes from the adapter, so these lists must hold items of the type that
        // callback was built for.
        val diffCallback = adapter.diffCallback
        return diffCallback.areItemsTheSame(oldItems[oldItemPosition], newItems[newItemPosition])
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val diffCallback = adapter.diffCallback
        return diffCallback.areContentsTheSame(oldItems[oldItemPosition], newItems[newItemPosition])
    }

    override fun getNewListSize() = newItems.size

    override fun getOldListSize() = oldItems.size
}
