/*
 * Displays collection sets as cards with a preview, name, coin-count text, progress bar, and
 * either a start-collecting button or a status label. onBindViewHolder stores the model in the
 * holder and derives every view's state from it. The holder's listeners, set once in init, read
 * that stored model at click time and pass it to one of the two constructor callbacks. Diffing
 * matches sets by contentId and returns a non-null payload, so changed rows are rebound in place.
 */
package app.click

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageSource
import app.ui.binding.TalriFenBinding
import viewext.bindText
import viewext.getLayoutInflater
import app.views.loadImageMiddle
import coin.identifier.app.R
import app.ui.TalriFenItemUi
import kotlin.properties.Delegates

class TalriFenAdapter(
    val onItemClick: (TalriFenItemUi) -> Unit,
    val onStartCollectingItemClick: (TalriFenItemUi) -> Unit
) : ListAdapter<TalriFenItemUi, RecyclerView.ViewHolder>(TalriFenDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TalriFenViewHolder(
            binding = TalriFenBinding.inflate(
                parent.getLayoutInflater(),
                parent,
                false
            ),
            onItemClick = onItemClick,
            onStartCollectingItemClick = onStartCollectingItemClick
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as TalriFenViewHolder) {
            val model = getItem(position) as TalriFenItemUi
            // Must be set here so clicks on this holder report the current row; a recycled holder
            // has its previous model replaced.
            itemModel = model
            val progressBar = binding.loadingLayout

            // With no image, the spinner only reflects isLoading. With an image, the spinner is
            // shown first and then hidden by the lambda passed to loadImageMiddle.
            if (model.preview == ImageSource.NoImage) {
                progressBar.isVisible = model.isLoading
            } else {
                progressBar.isVisible = true
                binding.setPreviewImage.loadImageMiddle(model.preview) {
                    progressBar.isVisible = false
                }
            }
            binding.name.text = model.name
            binding.addedCoinsCountText.bindText(model.coinsInfoText)
            val addedCoinsCount = model.addedCoinsCount
            val totalCoinsCount = model.totalCoinsCount
            // The bar is filled for a nonzero total and emptied otherwise. For example, 3 added of 10 gives max 10
            // and progress 3, a bar 30% full.
            if (totalCoinsCount != 0) {
                binding.progress.max = totalCoinsCount
                binding.progress.progress = addedCoinsCount
            } else {
                binding.progress.progress = 0
            }
            // Collecting or completed sets hide the button and show a label. The label reads
            // completed only when added equals total, as with 10 of 10, and reads collecting for 3
            // of 10. A set with 0 of 0 in this branch also reads completed.
            if (model.status.isCollectingOrCompleted()) {
                binding.startCollectingBtn.isVisible = false
                binding.setCollectionCoinsInfoText.run {
                    isVisible = true
                    setText(
                        if (addedCoinsCount == totalCoinsCount) {
                            R.string.strings_collection_set_status_completed
                        } else {
                            R.string.strings_collection_set_status_collecting
                        }
                    )
                }
            } else {
                // Both visibilities are set in each branch because recycled holders keep the
                // previous row's view state.
                binding.startCollectingBtn.isVisible = true
                binding.setCollectionCoinsInfoText.isVisible = false
            }
        }
    }

    class TalriFenViewHolder(
        val binding: TalriFenBinding,
        onItemClick: (TalriFenItemUi) -> Unit,
        onStartCollectingItemClick: (TalriFenItemUi) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The notNull delegate throws IllegalStateException if read before onBindViewHolder
         * assigns it.
         */
        var itemModel: TalriFenItemUi by Delegates.notNull()

        init {
            binding.root.setOnClickListener {
                onItemClick(itemModel)
            }
            // The button has its own listener, so a tap on it goes to onStartCollectingItemClick
            // instead of the card's onItemClick.
            binding.startCollectingBtn.setOnClickListener {
                onStartCollectingItemClick(itemModel)
            }
        }
    }

    class TalriFenDiffCallback : DiffUtil.ItemCallback<TalriFenItemUi>() {
        override fun areItemsTheSame(
            oldItem: TalriFenItemUi,
            newItem: TalriFenItemUi
        ): Boolean {
            return oldItem.contentId == newItem.contentId
        }

        override fun areContentsTheSame(
            oldItem: TalriFenItemUi,
            newItem: TalriFenItemUi
        ): Boolean {
            return oldItem == newItem
        }

        /**
         * A non-null payload lets RecyclerView rebind the existing holder in place rather than
         * cross-fade to a new one.
         */
        override fun getChangePayload(oldItem: TalriFenItemUi, newItem: TalriFenItemUi): Any {
            return Any()
        }
    }
}
