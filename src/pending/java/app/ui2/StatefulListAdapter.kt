/*
 * ListAdapter that keeps saved view states in a map keyed by each view holder's key, starting from
 * the map it is given. Holders that implement SavedStateProvider write their state into the map
 * when recycled, and again for every attached child on saveState. restoreState replaces the whole
 * map.
 */
package app.ui2

import android.os.Parcelable
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import diff.DiffCallbacks

abstract class StatefulListAdapter<T, VH : RecyclerView.ViewHolder>(
    states: Map<String, Parcelable>,
    diff: DiffCallbacks.ItemDiff<T>
) : ListAdapter<T, VH>(diff),
    ViewStateStore {

    /**
     * Copied, so later writes do not change the map passed in.
     */
    protected val states = LinkedHashMap<String, Parcelable>(states)

    override fun saveState(recyclerView: RecyclerView?): LinkedHashMap<String, Parcelable> {
        recyclerView?.let {
            for (i in 0 until recyclerView.childCount) {
                val viewHolder = recyclerView.findContainingViewHolder(recyclerView.getChildAt(i))
                if (viewHolder is ViewStateStore.SavedStateProvider) {
                    states[viewHolder.key] = viewHolder.saveState()
                }
            }
        }
        // Returns the live map rather than a copy, so later recycling also changes what the caller
        // holds.
        return states
    }

    override fun restoreState(states: LinkedHashMap<String, Parcelable>) {
        // Clearing first drops keys that the incoming map no longer has.
        this.states.clear()
        this.states.putAll(states)
    }

    override fun onViewRecycled(holder: VH) {
        if (holder is ViewStateStore.SavedStateProvider) {
            states[holder.key] = holder.saveState()
        }
    }
}
