/*
 * Shows a collection's coins in a RecyclerView list and diffs items by id. When only the selection
 * state changes, the diff sends a payload so rebinding skips name, groups, image and price. Each
 * view holder stores the bound item model and wires foreground clicks, long clicks and checkbox
 * clicks to callbacks passed into the adapter. The swipe callback deletes a coin on a left or
 * right swipe, except in selection mode. While a swipe is active it raises the foreground above
 * its siblings, and clearView restores the saved elevation and resets the translation.
 */
package coin.collection.ui

import android.graphics.Canvas
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.R
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ItemTouchHelper
import app.navigation2.resolve as asString
import app.ui.binding4.CoinItemBinding
import viewext.bindText
import viewext.bindTextOrHide
import viewext.getLayoutInflater
import androidx.core.view.ViewCompat
import kotlin.math.max
import kotlin.properties.Delegates

internal class CoinCollectionAdapter(
    private val onItemClicked: CoinCollectionFragment.CoinItemClickFunction,
    private val onItemLongClickedForSelection: CoinCollectionFragment.CoinSelectionFunction,
    private val onItemSelectionClicked: CoinCollectionFragment.CoinToggleFunction
) : ListAdapter<CoinInCollectionUi, CoinCollectionAdapter.CoinViewHolder>(CoinCollectionAdapter.CoinDiffCallback()) {

    /**
     * The full row is bound only when payloads is empty. With a payload, such as the selection
     * marker from the diff callback, only the arrow and checkbox below are refreshed. itemModel is
     * assigned first on every bind, so the holder's listeners see the item now shown.
     */
    private fun bindItem(holder: CoinViewHolder, position: Int, payloads: List<Any>) {
        val item = getItem(position)
        holder.itemModel = item
        
        if (payloads.isEmpty()) {
            with(holder.binding) {
                coinName.bindText(item.name)
                coinGroups.isVisible = item.groups.isNotEmpty()
                // The default separator is ", ", so groups resolving to A and B display as "A, B".
                coinGroups.text = item.groups.joinToString { it.asString(coinGroups.context) }
                coinImageCard.loadImage(item.image)
                coinAvgPrice.bindTextOrHide(item.avgPrice)
            }
        }
        
        // These run on every bind, with or without a payload. isInvisible keeps the arrow's space,
        // so the row layout does not shift when selection mode toggles.
        holder.binding.endArrowIcon.isInvisible = item.isSelectionMode
        holder.binding.selectionCheckbox.isVisible = item.isSelectionMode
        holder.binding.selectionCheckbox.isChecked = item.isSelected
    }

    override fun onBindViewHolder(holder: CoinViewHolder, position: Int) {
        bindItem(holder, position, emptyList())
    }

    override fun onBindViewHolder(holder: CoinViewHolder, position: Int, payloads: List<Any>) {
        bindItem(holder, position, payloads)
    }

    class CoinDiffCallback : DiffUtil.ItemCallback<CoinInCollectionUi>() {
        override fun areContentsTheSame(oldItem: CoinInCollectionUi, newItem: CoinInCollectionUi): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: CoinInCollectionUi, newItem: CoinInCollectionUi): Boolean {
            return oldItem.id == newItem.id
        }

        /**
         * Returns the payload only for the same id with a changed selection mode or selected flag.
         * When neither flag differs it returns null, so a change such as a new avgPrice goes
         * through a full bind.
         */
        override fun getChangePayload(oldItem: CoinInCollectionUi, newItem: CoinInCollectionUi): Any? {
            if (oldItem.id == newItem.id) {
                if (oldItem.isSelectionMode != newItem.isSelectionMode || oldItem.isSelected != newItem.isSelected) {
                    return "PAYLOAD_CHECKED"
                }
            }
            return null
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoinViewHolder {
        val binding = CoinItemBinding.inflate(parent.getLayoutInflater(), parent, false)
        return CoinViewHolder(
            binding,
            onItemClicked,
            onItemLongClickedForSelection,
            onItemSelectionClicked
        )
    }

    /**
     * Listeners are attached once in init and receive the holder itself rather than an item, while
     * itemModel is replaced on each bind.
     */
    internal class CoinViewHolder(
        val binding: CoinItemBinding,
        onItemClicked: CoinCollectionFragment.CoinItemClickFunction,
        onItemLongClickedForSelection: CoinCollectionFragment.CoinSelectionFunction,
        onItemSelectionClicked: CoinCollectionFragment.CoinToggleFunction
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The notNull delegate throws IllegalStateException if read before the first bind assigns
         * it.
         */
        var itemModel: CoinInCollectionUi by Delegates.notNull()

        init {
            binding.foreground.setOnClickListener(
                CoinItemClickListener(
                    this,
                    onItemSelectionClicked,
                    onItemClicked
                )
            )
            binding.foreground.setOnLongClickListener(CoinItemLongClickListener(this, onItemLongClickedForSelection))
            // The checkbox passes a click function that forwards to the selection toggle, so
            // tapping the checkbox toggles selection rather than opening the item.
            binding.selectionCheckbox.setOnClickListener(
                CoinItemClickListener(
                    this,
                    onItemSelectionClicked,
                    CoinCollectionFragment.CoinItemClickFunction { onItemSelectionClicked(it) }
                )
            )
        }
    }

    /**
     * Drag directions are 0 and swipe directions are left and right, so rows can only be swiped.
     */
    internal class CoinSwipeCallback(
        private val onHistoryItemDeleted: (CoinInCollectionUi) -> Unit
    ): ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

        override fun getSwipeDirs(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            val holder = viewHolder.asCoinViewHolder()
            val swipeFlags = super.getSwipeDirs(recyclerView, viewHolder)
            // Returning 0 disables swiping for a row in selection mode, so a swipe cannot delete
            // during multi-select. Other rows keep the base left/right flags.
            return if (holder != null && holder.itemModel.isSelectionMode) 0 else swipeFlags
        }

        override fun onSwiped(
            viewHolder: RecyclerView.ViewHolder, direction: Int
        ) {
            // The swiped row's model is handed to the delete callback. A holder of another type is
            // ignored.
            viewHolder.asCoinViewHolder()?.itemModel?.also {
                onHistoryItemDeleted.invoke(it)
            }
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            viewHolder?.asCoinViewHolder()?.binding?.foreground
        }

        override fun onChildDraw(
            canvas: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float, actionState: Int,
            isCurrentlyActive: Boolean
        ) {
            val holder = viewHolder.asCoinViewHolder()
            if (holder == null) return
            val foreground = holder.binding.foreground

            // Lift the dragged item above its siblings and remember its elevation for restoring later
            if(isCurrentlyActive && foreground.getTag(R.id.item_touch_helper_previous_elevation) == null){
                val originalElevation = ViewCompat.getElevation(foreground)
                // The fold starts at 0f, so siblings at 2f and 4f give a maximum of 4f and the
                // foreground is set to 5f. With no other children it gets 1f. The tag is set only
                // on the first active frame, so later frames skip this until clearView removes it.
                val maxElevation = (0 until recyclerView.childCount).fold(0f){ currentMax, childIndex ->
                    val child = recyclerView.getChildAt(childIndex)
                    if(child != foreground){
                        max(currentMax, ViewCompat.getElevation(child))
                    }else currentMax
                }
                ViewCompat.setElevation(foreground, maxElevation + 1f)
                foreground.setTag(R.id.item_touch_helper_previous_elevation, originalElevation)
            }

            // Only the foreground view is translated, not the holder's item view.
            foreground.translationX = dX
            foreground.translationY = dY
        }

        /**
         * Elevation is restored only when the tag holds a Float. The tag is then cleared so the
         * next gesture records a fresh original elevation, and the translation returns to zero.
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            val holder = viewHolder.asCoinViewHolder() ?: return
            val foreground = holder.binding.foreground

            val originalElevation = foreground.getTag(R.id.item_touch_helper_previous_elevation)
            if(originalElevation != null && originalElevation is Float){
                ViewCompat.setElevation(foreground, originalElevation)
            }

            foreground.setTag(R.id.item_touch_helper_previous_elevation, null)
            foreground.translationX = 0f
            foreground.translationY = 0f
        }

        override fun onChildDrawOver(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder?, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
        ) {

            val foreground = viewHolder?.asCoinViewHolder()?.binding?.foreground ?: return
        }

        /**
         * Reports a move as handled for any coin holder without changing adapter data.
         */
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            return viewHolder.asCoinViewHolder() != null
        }

        companion object {

            /**
             * A safe cast, so a null receiver or a holder of another type yields null.
             */
            fun RecyclerView.ViewHolder?.asCoinViewHolder(): CoinViewHolder? = this as? CoinViewHolder
        }
    }
}
