/*
 * Shows composition filters as selectable tags and passes the tapped item to the toggle callback.
 * ListAdapter diffs each submitted list with CompositionDiffCallback. When the same composition
 * only changes its selection, the "SELECTED" payload lets the bind keep the label and restyle the
 * tag. Each bind stores the item on the holder, whose click listener reads it at tap time. The
 * bind then positions the label, waiting for the first layout if the card has no width yet.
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
import search.filters.CoinCompositionSelectableFilterUi
import search.filters.CompositionFilterToggle

class CompositionFilterAdapter(
    private val onItemClicked: CompositionFilterToggle,
) : ListAdapter<CoinCompositionSelectableFilterUi, CompositionFilterAdapter.CompositionViewHolder>(
    CompositionFilterAdapter.CompositionDiffCallback(),
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompositionViewHolder {
        return CompositionViewHolder(
            binding = FilterTagBinding.inflate(parent.layoutInflater, parent, false),
            onItemClicked = onItemClicked,
        )
    }

    override fun onBindViewHolder(holder: CompositionViewHolder, position: Int) {
        onBindViewHolder(holder, position, listOf())
    }

    override fun onBindViewHolder(
        holder: CompositionViewHolder,
        position: Int,
        payloads: List<Any>,
    ) {
        val item = getItem(position)
        holder.itemModel = item

        // An empty payload list means a full bind. A "SELECTED" payload means the label text is
        // unchanged, so only the selection styling below is refreshed.
        if (payloads.isEmpty()) {
            holder.binding.tagText.setText(item.composition.nameRes)
        }
        holder.binding.tagText.isSelected = item.selected
        holder.binding.root.isSelected = item.selected
        // A selected tag has no outline: the stroke is 0 px when selected and 1 dp, rounded to
        // whole pixels, otherwise.
        holder.binding.root.strokeWidth = dpToPx(if (item.selected) 0 else 1).roundToPx()
        holder.binding.selectedIcon.isGone = item.selected.not()

        // alignTagText divides by the card width, and a width of 0 means the card has not been
        // laid out yet. The listener removes itself on the first layout change, so it aligns once,
        // using the selection captured at this bind.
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
                    CompositionViewHolder.alignTagText(holder.binding, item.selected)
                }
            })
        } else {
            CompositionViewHolder.alignTagText(holder.binding, item.selected)
        }
    }

    class CompositionViewHolder(
        val binding: FilterTagBinding,
        onItemClicked: CompositionFilterToggle,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Assigned on every bind. The click listener reads it at tap time, so a recycled holder
         * reports the item it currently shows.
         */
        var itemModel: CoinCompositionSelectableFilterUi by PropertyDelegates.notNullValue()

        init {
            binding.root.setOnClickListener {
                onItemClicked(itemModel)
            }
        }

        companion object {
            /**
             * A bias of 0.5 centres the label. A selected tag moves toward the start by 36 dp
             * divided by the card width: if 36 dp were 108 px on a 432 px card, the bias would be
             * 0.5 - 0.25 = 0.25.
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

    class CompositionDiffCallback : ItemCallback<CoinCompositionSelectableFilterUi>() {

        /**
         * Matches items by reference to the same composition object, so equal but distinct
         * instances count as different items.
         */
        override fun areItemsTheSame(
            oldItem: CoinCompositionSelectableFilterUi,
            newItem: CoinCompositionSelectableFilterUi,
        ): Boolean = oldItem.composition === newItem.composition

        override fun areContentsTheSame(
            oldItem: CoinCompositionSelectableFilterUi,
            newItem: CoinCompositionSelectableFilterUi,
        ): Boolean = oldItem == newItem

        /**
         * DiffUtil asks for a payload only for matched items whose contents differ. A flipped
         * selection yields "SELECTED"; any other change yields null, which rebinds with no
         * payloads and resets the label.
         */
        override fun getChangePayload(
            oldItem: CoinCompositionSelectableFilterUi,
            newItem: CoinCompositionSelectableFilterUi,
        ): Any? {
            return when {
                oldItem.composition === newItem.composition &&
                    oldItem.selected != newItem.selected -> "SELECTED"

                else -> null
            }
        }
    }
}
