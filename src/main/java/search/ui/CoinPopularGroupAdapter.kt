/*
 * Shows popular coin groups as clickable cards. ListAdapter diffs each submitted list with
 * CoinPopularGroupDiffCallback. onCreateViewHolder inflates a card and gives the click callback to
 * the holder. onBindViewHolder stores the group in the holder and fills the card from the group's
 * resource ids, so a tap reports the group from the latest bind.
 */
package search.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.search.ui.databinding.ItemCoinPopularGroupBinding as CoinPopularGroupBinding
import app.delegate.nonNullChange
import app.ext.layoutInflater
import coin.identifier.features.search.ui.CoinPopularGroupUi
import kotlin.properties.Delegates

internal class CoinPopularGroupAdapter(
    private val onItemClicked: (CoinPopularGroupUi) -> Unit
) : ListAdapter<CoinPopularGroupUi, CoinPopularGroupAdapter.CoinPopularGroupViewHolder>(
    CoinPopularGroupDiffCallback()
) {

    override fun onBindViewHolder(holder: CoinPopularGroupViewHolder, position: Int) {
        val item = getItem(position)
        // Cards are recycled, so each bind must replace the stored group before any click on this
        // card can report it.
        holder.item = item
        with(holder.binding) {
            // The card's transitionName is the group's name, as on the group's screen.
            root.transitionName = item.name
            title.setText(item.nameRes)
            image.setImageResource(item.coinImageRes)
            root.setCardBackgroundColor(root.context.getColor(item.bgColorRes))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CoinPopularGroupViewHolder(
            CoinPopularGroupBinding.inflate(parent.layoutInflater, parent, false),
            onItemClicked
        )

    class CoinPopularGroupViewHolder(
        val binding: CoinPopularGroupBinding,
        onItemClicked: (CoinPopularGroupUi) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        var item: CoinPopularGroupUi by Delegates.nonNullChange()

        init {
            binding.root.setOnClickListener {
                // The group currently bound, not the one the holder was created for.
                onItemClicked(item)
            }
        }
    }

    class CoinPopularGroupDiffCallback : DiffUtil.ItemCallback<CoinPopularGroupUi>() {

        /**
         * Two groups count as the same entry only when they are equal, so a changed group is
         * treated as a removal plus an insertion rather than an in-place update.
         */
        override fun areItemsTheSame(oldItem: CoinPopularGroupUi, newItem: CoinPopularGroupUi) =
            oldItem == newItem

        /**
         * DiffUtil calls this only for pairs that areItemsTheSame accepted, so comparing ordinal
         * values here decides whether an already-matched card is rebound.
         */
        override fun areContentsTheSame(oldItem: CoinPopularGroupUi, newItem: CoinPopularGroupUi) =
            oldItem.ordinal == newItem.ordinal
    }
}
