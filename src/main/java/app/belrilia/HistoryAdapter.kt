/*
 * Shows a list that mixes date header rows with coin identification rows, fed by submitted lists
 * of HistoryItemUi and diffed by HistoryItemDiffCallback. getItemViewType turns each item's
 * subtype into a view type number, onCreateViewHolder inflates the matching binding for that
 * number, and onBindViewHolder fills that holder from the item at the same position.
 * Identification holders keep the item they last bound, so a tap on the card hands that item to
 * the ItemClickHandler given to the adapter.
 */
package app.belrilia

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.delegate.DefaultSwitchState
import app.delegate.viewHolderBinding
import app.ui.binding4.CoinItemBinding
import app.ui.binding.TextBinding
import viewext.bindText
import viewext.bindTextOrHide
import viewext.getLayoutInflater
import app.navigation2.resolve as asString

class HistoryAdapter(private val onItemClicked: ItemClickHandler) :
    ListAdapter<HistoryItemUi, RecyclerView.ViewHolder>(HistoryItemDiffCallback()) {

    /**
     * Date maps to 0 and Identification to 1, and onCreateViewHolder must use the same numbers,
     * since any other value makes it throw.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is HistoryItemUi.Date -> 0
            is HistoryItemUi.Identification -> 1
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // The holder type decides how the item is bound; a mismatched item fails the cast
        when (viewHolder) {
            is DateViewHolder -> {
                val dateItem = item as HistoryItemUi.Date
                viewHolder.binding.root.bindText(dateItem.date)
            }
            is IdentificationViewHolder -> {
                val identificationItem = item as HistoryItemUi.Identification
                // Recycled holders are rebound to new items, so the click listener set once in
                // init reads this field at tap time to report the row now shown.
                viewHolder.itemModel = identificationItem
                viewHolder.binding.apply {
                    coinName.bindText(identificationItem.name)
                    // An empty group list hides the line; otherwise the groups are joined with the
                    // default ", " separator, so groups A and B show as "A, B".
                    coinGroups.visibility = if (identificationItem.groups.isEmpty()) View.GONE else View.VISIBLE
                    coinGroups.text = identificationItem.groups.joinToString(
                        transform = { group -> group.asString(viewHolder.itemView.context) }
                    )
                    image.loadImage(identificationItem.image)
                    coinAvgPrice.bindTextOrHide(identificationItem.avgPrice)
                }
            }
        }
    }

    override fun onCreateViewHolder(parentViewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = parentViewGroup.getLayoutInflater()
        return when (viewType) {
            0 -> DateViewHolder(TextBinding.inflate(inflater, parentViewGroup, false))
            // Only identification rows get the click handler; date rows have no listener.
            1 -> IdentificationViewHolder(CoinItemBinding.inflate(inflater, parentViewGroup, false), onItemClicked)
            else -> throw IllegalArgumentException("Unknown viewType=$viewType")
        }
    }

    private class DateViewHolder(val binding: TextBinding) : RecyclerView.ViewHolder(binding.root)

    private class IdentificationViewHolder(
        val binding: CoinItemBinding,
        val onItemClicked: ItemClickHandler
    ) : RecyclerView.ViewHolder(binding.root) {
        var itemModel: HistoryItemUi.Identification by viewHolderBinding(DefaultSwitchState)

        init {
            // The listener is set only once, when the holder is created, so it must not capture a
            // specific item.
            binding.card.setOnClickListener { _ ->
                onItemClicked.onItemClicked(itemModel)
            }
        }
    }

    private class HistoryItemDiffCallback : DiffUtil.ItemCallback<HistoryItemUi>() {

        /**
         * Dates are matched by their text and identifications by id, and an item never matches one
         * of the other subtype. For example, id 5 with a changed price counts as the same item
         * with new contents, so its row is updated rather than removed and inserted.
         */
        override fun areItemsTheSame(oldItem: HistoryItemUi, newItem: HistoryItemUi): Boolean {
            return when (oldItem) {
                is HistoryItemUi.Date -> {
                    newItem is HistoryItemUi.Date && oldItem.date == newItem.date
                }
                is HistoryItemUi.Identification -> {
                    newItem is HistoryItemUi.Identification && oldItem.id == newItem.id
                }
            }
        }

        override fun areContentsTheSame(oldItem: HistoryItemUi, newItem: HistoryItemUi): Boolean {
            // Both subtypes are data classes, so this compares every field; any change, such as a
            // new avgPrice, triggers a rebind.
            return oldItem == newItem
        }
    }
}

/** A tap on an identification row. */
fun interface ItemClickHandler {
    fun onItemClicked(item: HistoryItemUi.Identification)
}

/* The coin row (item_coin_in_collection) under the names this list gives its views. */
private val CoinItemBinding.coinName get() = titleText
private val CoinItemBinding.coinGroups get() = subtitleText
private val CoinItemBinding.coinAvgPrice get() = priceText
private val CoinItemBinding.image get() = coinImageCard
