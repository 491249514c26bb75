/*
 * Property delegate that, after every write of the item list, computes the diff between old and
 * new on the calling thread. It then sends the resulting insert, remove, move and change
 * notifications to the adapter.
 */
package app.ui2

import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

@Suppress("UNCHECKED_CAST")
class ItemsObservable(
    initialValue: List<Any>,
    private val adapter: FragmentItemsAdapter<*>,
) : ObservableProperty<List<Any>>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: List<Any>, newValue: List<Any>) {
        val diffResult = DiffUtil.calculateDiff(ItemDiffCallback(oldValue,
            newValue,
            adapter))
        diffResult.dispatchUpdatesTo(AdapterListUpdateCallback(adapter))
    }
}
