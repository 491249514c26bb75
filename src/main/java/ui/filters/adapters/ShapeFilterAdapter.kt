/*
 * Shows shape filters as cards with an icon, a title and a check mark, and passes the tapped item
 * to the toggle callback. ListAdapter diffs each submitted list with ShapeDiffCallback. When only
 * the selection of the same shape changes, the "SELECTED" payload skips reloading the icon and
 * title. Each bind stores the item on the holder for its click listeners.
 */
package ui.filters.adapters

import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.recyclerview.widget.DiffUtil.ItemCallback
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding2.FilterShapeBinding
import kotlin.properties.Delegates as PropertyDelegates
import app.delegate.nonNullChange as notNullValue
import app.ext.layoutInflater
import search.filters.selected
import search.filters.CoinShapeSelectableFilterUi
import search.filters.ShapeFilterToggle

class ShapeFilterAdapter(
    private val onItemClicked: ShapeFilterToggle,
) : ListAdapter<CoinShapeSelectableFilterUi, ShapeFilterAdapter.ShapeViewHolder>(
    ShapeFilterAdapter.ShapeDiffCallback(),
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShapeViewHolder {
        return ShapeViewHolder(
            binding = FilterShapeBinding.inflate(parent.layoutInflater, parent, false),
            onItemClicked = onItemClicked,
        )
    }

    /**
     * Delegates with an empty payload list, which means a full bind.
     */
    override fun onBindViewHolder(holder: ShapeViewHolder, position: Int) {
        onBindViewHolder(holder, position, listOf())
    }

    override fun onBindViewHolder(
        holder: ShapeViewHolder,
        position: Int,
        payloads: List<Any>,
    ) {
        val item = getItem(position)
        holder.itemModel = item
        // The icon and title depend only on the shape, which a "SELECTED" payload guarantees is
        // the same object, so they are reset only on a full bind.
        if (payloads.isEmpty()) {
            holder.binding.apply {
                iconImage.setImageResource(item.shape.shapeIconRes)
                titleText.setText(item.shape.nameRes)
            }
        }
        holder.binding.iconImage.isSelected = item.selected
        holder.binding.cardView.isSelected = item.selected
        holder.binding.selectedCheck.isGone = item.selected.not()
    }

    class ShapeViewHolder(
        val binding: FilterShapeBinding,
        onItemClicked: ShapeFilterToggle,
    ) : RecyclerView.ViewHolder(binding.root) {

        var itemModel: CoinShapeSelectableFilterUi by PropertyDelegates.notNullValue()

        /**
         * Taps on the card and on the root both report the same bound item, so the whole cell
         * responds as one toggle.
         */
        init {
            binding.cardView.setOnClickListener {
                onItemClicked(itemModel)
            }
            binding.root.setOnClickListener {
                onItemClicked(itemModel)
            }
        }
    }

    class ShapeDiffCallback : ItemCallback<CoinShapeSelectableFilterUi>() {

        /**
         * Matches items by reference to the same shape object.
         */
        override fun areItemsTheSame(
            oldItem: CoinShapeSelectableFilterUi,
            newItem: CoinShapeSelectableFilterUi,
        ): Boolean = oldItem.shape === newItem.shape

        override fun areContentsTheSame(
            oldItem: CoinShapeSelectableFilterUi,
            newItem: CoinShapeSelectableFilterUi,
        ): Boolean = oldItem == newItem

        /**
         * Returns "SELECTED" when only the selection differs for the same shape; null otherwise,
         * which makes the bind reload the icon and title.
         */
        override fun getChangePayload(
            oldItem: CoinShapeSelectableFilterUi,
            newItem: CoinShapeSelectableFilterUi,
        ): Any? {
            return when {
                oldItem.shape === newItem.shape &&
                    oldItem.selected != newItem.selected -> "SELECTED"

                else -> null
            }
        }
    }
}
