/*
 * Shows edge filters as selectable tags and passes the tapped item to the toggle callback.
 * ListAdapter diffs each submitted list with EdgeDiffCallback. A selection change on the same edge
 * arrives as the "SELECTED" payload and only restyles the tag. Each bind stores the item on the
 * holder for its click listener. The bind then sets the label's horizontal bias, which depends on
 * the card's laid-out width.
 */
package ui.filters.adapters

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.DiffUtil.ItemCallback
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding2.FilterTagBinding
import kotlin.properties.Delegates as PropertyDelegates
import kotlin.math.roundToInt as roundToPx
import app.delegate.nonNullChange as notNullValue
import app.util.dpToPx
import app.ext.layoutInflater
import search.filters.selected
import search.filters.CoinEdgeSelectableFilterUi
import search.filters.EdgeFilterToggle

class EdgeFilterAdapter(
    private val onItemClicked: EdgeFilterToggle,
) : ListAdapter<CoinEdgeSelectableFilterUi, EdgeFilterAdapter.EdgeViewHolder>(
    EdgeFilterAdapter.EdgeDiffCallback(),
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EdgeViewHolder {
        return EdgeViewHolder(
            binding = FilterTagBinding.inflate(parent.layoutInflater, parent, false),
            onItemClicked = onItemClicked,
        )
    }

    /**
     * RecyclerView calls the payload overload; this path delegates to it with no payloads, so the
     * label is set too.
     */
    override fun onBindViewHolder(holder: EdgeViewHolder, position: Int) {
        onBindViewHolder(holder, position, listOf())
    }

    override fun onBindViewHolder(
        holder: EdgeViewHolder,
        position: Int,
        payloads: List<Any>,
    ) {
        val item = getItem(position)
        holder.itemModel = item

        // The label is set only on a full bind. With the "SELECTED" payload the edge is the same
        // object, so its name is unchanged.
        if (payloads.isEmpty()) {
            holder.binding.tagText.setText(item.edge.nameRes)
        }
        holder.binding.tagText.isSelected = item.selected
        holder.binding.root.isSelected = item.selected
        // The outline is 0 px for a selected tag and 1 dp, rounded to whole pixels, for an
        // unselected one.
        holder.binding.root.strokeWidth = dpToPx(if (item.selected) 0 else 1).roundToPx()
        holder.binding.selectedIcon.isGone = item.selected.not()

        // Before the first layout the width is 0, and alignTagText would divide by it. The
        // one-shot listener waits for that layout, then removes itself so later layout passes do
        // not realign.
        if (holder.binding.root.width == 0) {
            // The tag offset depends on the card width, so it is applied once the card is laid out.
            holder.binding.root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    holder.binding.root.removeOnLayoutChangeListener(this)
                    EdgeViewHolder.alignTagText(holder.binding, item.selected)
                }
            })
        } else {
            EdgeViewHolder.alignTagText(holder.binding, item.selected)
        }
    }

    class EdgeViewHolder(
        val binding: FilterTagBinding,
        onItemClicked: EdgeFilterToggle,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Assigned on every bind before any tap; the click listener reads it when tapped, so it
         * always reports the currently bound item.
         */
        var itemModel: CoinEdgeSelectableFilterUi by PropertyDelegates.notNullValue()

        init {
            binding.root.setOnClickListener {
                onItemClicked(itemModel)
            }
        }

        companion object {
            /**
             * Unselected labels stay centred at bias 0.5. Selected ones subtract 36 dp over the
             * card width, so a wider card gets a smaller shift toward the start.
             */
            fun alignTagText(binding: FilterTagBinding, selected: Boolean) {
                binding.tagText.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    horizontalBias = when {
                        selected -> 0.5f - dpToPx(36) / binding.root.width
                        else -> 0.5f
                    }
                }
            }
        }
    }

    class EdgeDiffCallback : ItemCallback<CoinEdgeSelectableFilterUi>() {

        /**
         * Matches items by reference to the same edge object, so equal but separate instances
         * count as different items.
         */
        override fun areItemsTheSame(
            oldItem: CoinEdgeSelectableFilterUi,
            newItem: CoinEdgeSelectableFilterUi,
        ): Boolean = oldItem.edge === newItem.edge

        override fun areContentsTheSame(
            oldItem: CoinEdgeSelectableFilterUi,
            newItem: CoinEdgeSelectableFilterUi,
        ): Boolean = oldItem == newItem

        /**
         * A pure selection flip gives "SELECTED"; any other content change returns null, which
         * forces a full rebind that resets the label.
         */
        override fun getChangePayload(
            oldItem: CoinEdgeSelectableFilterUi,
            newItem: CoinEdgeSelectableFilterUi,
        ): Any? {
            return when {
                oldItem.edge === newItem.edge &&
                    oldItem.selected != newItem.selected -> "SELECTED"

                else -> null
            }
        }
    }
}
