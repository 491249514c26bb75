/*
 * Shows CoinsStatusBoardDataUi items in a RecyclerView, each as a status-board card. ListAdapter
 * diffs each submitted list on a background thread using CollectionDiffCallback.
 * onCreateViewHolder inflates the card layout and wraps it in a StatusBoardPairBinding whose
 * leftCard is the row view, and onBindViewHolder hands the item to that card's setData.
 */
package app.coins.collections

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.coins.status.CoinsStatusBoardDataUi
import app.ui.binding.StatusBoardPairBinding
import viewext.getLayoutInflater
import coin.identifier.R
import coin.identifier.features.collections.ui.view.CoinsStatusBoardCardView

class CollectionsAdapter : ListAdapter<CoinsStatusBoardDataUi, CollectionsAdapter.CollectionViewHolder>(
    CollectionDiffCallback(),
) {
    class CollectionViewHolder(val binding: StatusBoardPairBinding)
        : RecyclerView.ViewHolder(binding.leftCard)

    /**
     * Every position reports the same constant view type, so any holder can be recycled for any
     * row.
     */
    override fun getItemViewType(position: Int): Int {
        return 10001
    }

    override fun onBindViewHolder(holder: CollectionViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.leftCard.setData(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionViewHolder {
        val view = parent.getLayoutInflater().inflate(R.layout.item_account_status_board, parent, false)
        if (view == null) {
            throw NullPointerException("rootView")
        }
        // The inflated root is cast to CoinsStatusBoardCardView and serves as both the binding's
        // card and its root, so the layout's root must be that view type or the cast throws.
        val binding: StatusBoardPairBinding = StatusBoardPairBinding(view as CoinsStatusBoardCardView, view)
        return CollectionViewHolder(binding)
    }

    class CollectionDiffCallback : DiffUtil.ItemCallback<CoinsStatusBoardDataUi>() {
        // The list holds a single status board, so any two items are the same item
        override fun areItemsTheSame(oldItem: CoinsStatusBoardDataUi, newItem: CoinsStatusBoardDataUi): Boolean {
            return true
        }

        override fun areContentsTheSame(oldItem: CoinsStatusBoardDataUi, newItem: CoinsStatusBoardDataUi): Boolean {
            return oldItem == newItem
        }

        /**
         * A non-null payload lets RecyclerView's item animator update the existing holder in place
         * rather than cross-fade a new one; onBindViewHolder ignores it and rebinds fully.
         */
        override fun getChangePayload(oldItem: CoinsStatusBoardDataUi, newItem: CoinsStatusBoardDataUi): Any {
            return Any()
        }
    }
}
