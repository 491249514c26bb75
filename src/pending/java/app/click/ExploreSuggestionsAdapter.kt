/*
 * Displays explore suggestions in a RecyclerView as daily-insight cards and a read-more card. Each
 * entry is either an Item wrapping a daily insight or the single ReadMoreEntry object.
 * getItemViewType maps these to view types 0 and 1, onCreateViewHolder inflates the matching card,
 * and onBindViewHolder fills only insight cards. Clicks leave through the two constructor
 * callbacks: insight cards pass their bound model, and the read-more card passes nothing. Diffing
 * matches insights by contentId and the read-more entry by equality.
 */
package app.click

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CardInfoBinding
import app.ui.binding.MaterialCardBinding
import viewext.bindText
import viewext.getLayoutInflater
import app.views.loadImageMiddle
import coin.identifier.app.view.fragment.main.home.model.ExploreSuggestedContentUi
import coin.identifier.features.explore.ui.model.ExploreContentUi
import kotlin.properties.Delegates

class ExploreSuggestionsAdapter(
    val onItemClicked: (ExploreContentUi.DailyInsight) -> Unit,
    val onReadMoreClicked: () -> Unit
) : ListAdapter<ExploreSuggestedContentUi, RecyclerView.ViewHolder>(ExploreDiffCallback()) {

    /**
     * The when has no else, so it compiles only because these two cases cover every
     * ExploreSuggestedContentUi. The numbers must stay in step with the branches in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is ExploreSuggestedContentUi.Item -> 0
            ExploreSuggestedContentUi.ReadMoreEntry -> 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = parent.getLayoutInflater()
        return when (viewType) {
            0 -> DailyInsightViewHolder(
                binding = CardInfoBinding.inflate(
                    inflater,
                    parent,
                    false
                ),
                onItemClicked = onItemClicked
            )

            // The read-more card gets its click listener once, at creation, because it has no
            // per-item data to bind later.
            1 -> LoadingViewHolder(
                view = MaterialCardBinding.inflate(
                    inflater,
                    parent,
                    false
                ).root.also { card ->
                    card.setOnClickListener { onReadMoreClicked() }
                })

            else -> throw IllegalArgumentException("Unknown viewType=$viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Read-more holders need no binding. The cast holds because this holder type is created
        // only for view type 0, which only Item entries produce.
        if (holder is DailyInsightViewHolder) {
            val model = getItem(position) as ExploreSuggestedContentUi.Item
            // Stored first so the listener set in the holder's init reports this position's
            // insight. A recycled holder has its previous model replaced here.
            holder.itemModel = model.content
            with (holder.binding) {
                suggestionText.bindText(model.content.contentName)
                labelNew.isVisible = model.content.hasNewLabel
                suggestionImage.loadImageMiddle(model.content.contentImage) { it.centerCrop() }
            }
        }
    }

    class DailyInsightViewHolder(
        val binding: CardInfoBinding,
        onItemClicked: (ExploreContentUi.DailyInsight) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The notNull delegate throws IllegalStateException if read before onBindViewHolder
         * assigns it.
         */
        var itemModel: ExploreContentUi.DailyInsight by Delegates.notNull()

        init {
            // The listener is attached once per holder and reads itemModel at click time, so it
            // reports the most recently bound insight, not the one present at creation.
            binding.root.setOnClickListener {
                onItemClicked(itemModel)
            }
        }
    }

    class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class ExploreDiffCallback : DiffUtil.ItemCallback<ExploreSuggestedContentUi>() {
        override fun areItemsTheSame(oldItem: ExploreSuggestedContentUi, newItem: ExploreSuggestedContentUi): Boolean {
            return when (oldItem) {
                is ExploreSuggestedContentUi.Item -> {
                    // An Item matches only another Item with equal contentId, so a changed name or
                    // image under the same id counts as a content change of the same row.
                    newItem is ExploreSuggestedContentUi.Item &&
                            oldItem.content.contentId == newItem.content.contentId
                }
                ExploreSuggestedContentUi.ReadMoreEntry -> newItem == ExploreSuggestedContentUi.ReadMoreEntry
            }
        }

        override fun areContentsTheSame(oldItem: ExploreSuggestedContentUi, newItem: ExploreSuggestedContentUi): Boolean {
            // Any difference under equals, such as hasNewLabel flipping, makes DiffUtil rebind the
            // row.
            return oldItem == newItem
        }
    }
}
