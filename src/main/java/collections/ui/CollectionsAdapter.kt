/*
 * Shows CollectionItem rows in a RecyclerView, inflating a saved card or a user-collection card by
 * view type. Clicks on a card or its text views forward the card view and the bound item to
 * onCollectionItemClicked. Lists are diffed by DiffCallback, which may produce string payloads. A
 * payload bind refreshes only the count, while a full bind also sets name, images and average
 * price.
 */
package collections.ui

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding4.SavedCollectionItemBinding
import app.ui.binding4.UserCollectionItemBinding
import viewext.getLayoutInflater
import kotlin.properties.Delegates

internal class CollectionsAdapter(
    private val onCollectionItemClicked: (View, CollectionItem) -> Unit,
) : ListAdapter<CollectionItem, CollectionsAdapter.ItemViewHolder>(DiffCallback()) {

    /**
     * Sealed, so the when in bind covers both holder types without an else branch.
     */
    sealed class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class UserCollectionViewHolder(
        val binding: UserCollectionItemBinding,
        val onItemClicked: (View, CollectionItem) -> Unit,
    ) : ItemViewHolder(binding.root) {

        init {
            binding.apply {
                // Every listed view passes the card, not itself, so the callback gets the same
                // view whichever child was tapped.
                listOf(userCollectionCard, nameText, countText).forEach { view ->
                    view.setOnClickListener {
                        onItemClicked(
                            userCollectionCard,
                            itemModel
                        )
                    }
                }
            }
        }

        /**
         * Clicks read itemModel when they happen, so a recycled holder reports its current item;
         * reading it before the first bind throws IllegalStateException.
         */
        var itemModel: CollectionItem.UserCollection by Delegates.notNull()
    }

    class SavedViewHolder(
        val binding: SavedCollectionItemBinding,
        onCollectionItemClicked: (View, CollectionItem) -> Unit,
    ) : ItemViewHolder(binding.root) {

        init {
            binding.savedCollectionCard.apply {
                // A fixed name, unlike user cards, whose transitionName is their localId.
                transitionName = "saved"
                listOf(
                    this,
                    this@SavedViewHolder.binding.nameText,
                ).forEach { view ->
                    view.setOnClickListener { onCollectionItemClicked(this, itemModel) }
                }
            }
        }

        var itemModel: CollectionItem.Saved by Delegates.notNull()
    }

    /**
     * These numbers must match the branches in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int =
        when (getItem(position)) {
            is CollectionItem.Saved -> 0
            is CollectionItem.UserCollection -> 1
        }

    override fun onBindViewHolder(
        holder: ItemViewHolder,
        position: Int,
    ) {
        // An empty payload list marks a full bind.
        bind(holder, position, emptyList())
    }

    override fun onBindViewHolder(
        holder: ItemViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // Payloads are non-empty only when a change payload was produced for this position.
        bind(holder, position, payloads)
    }

    private fun bind(
        holder: ItemViewHolder,
        position: Int,
        payloads: List<Any>,
    ) {
        val item = getItem(position)

        when (holder) {
            is SavedViewHolder -> {
                // The view type was chosen from this item's class, so the cast holds while the two
                // mappings agree.
                item as CollectionItem.Saved
                holder.itemModel = item
                // The count is set on every bind, so a COINS_COUNT payload needs no separate
                // check.
                holder.binding.savedCollectionCard.setCoinsCount(item.count)
            }

            is UserCollectionViewHolder -> {
                item as CollectionItem.UserCollection
                holder.itemModel = item
                holder.binding.run {
                    userCollectionCard.transitionName = item.localId
                    // A count of 5 shows as "(5)".
                    countText.text = "(${item.count})"
                    // Name and card content are only refreshed on a full bind, not on payload updates
                    if (payloads.isEmpty()) {
                        nameText.text = item.name
                        userCollectionCard.run {
                            setCoinImages(item.coinPreviews)
                            setCoinsTotalAvgPrice(item.coinsTotalAvgPrice)
                        }
                    }
                }

                // The adapter never clears this flag, so every bind of such an item acts like a
                // tap on the card.
                if (item.navigateToNewCollection) {
                    holder.onItemClicked(
                        holder.binding.userCollectionCard,
                        holder.itemModel,
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ItemViewHolder =
        with(parent.getLayoutInflater()) {
            // Any view type other than 0 or 1 throws IllegalArgumentException.
            when (viewType) {
                0 -> {
                    SavedCollectionItemBinding.inflate(
                        this,
                        parent,
                        false,
                    ).run {
                        SavedViewHolder(
                            binding = this,
                            onCollectionItemClicked = onCollectionItemClicked,
                        )
                    }
                }

                1 -> {
                    UserCollectionItemBinding.inflate(
                        this,
                        parent,
                        false,
                    ).run {
                        UserCollectionViewHolder(
                            binding = this,
                            onItemClicked = onCollectionItemClicked,
                        )
                    }
                }

                else -> {
                    throw IllegalArgumentException("Unknown viewType=$viewType")
                }
            }
        }

    class DiffCallback : DiffUtil.ItemCallback<CollectionItem>() {
        /**
         * Uses data-class equality, so items match only when every field is equal. A changed name
         * or count is treated as a different item.
         */
        override fun areItemsTheSame(
            oldItem: CollectionItem,
            newItem: CollectionItem,
        ): Boolean = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: CollectionItem,
            newItem: CollectionItem,
        ): Boolean =
            if (oldItem is CollectionItem.Saved
                && newItem is CollectionItem.Saved
            ) {
                // Any two Saved entries have the same content, whatever their counts.
                true
            } else if (
                oldItem is CollectionItem.UserCollection
                && newItem is CollectionItem.UserCollection
            ) {
                // User collections match on content when their localIds are equal.
                oldItem.localId == newItem.localId
            } else {
                false
            }

        override fun getChangePayload(
            oldItem: CollectionItem,
            newItem: CollectionItem,
        ): Any? =
            if (oldItem is CollectionItem.Saved
                && newItem is CollectionItem.Saved
            ) {
                // A count going from 3 to 4 yields "COINS_COUNT".
                if (oldItem.count != newItem.count) {
                    "COINS_COUNT"
                } else {
                    null
                }
            } else if (
                oldItem is CollectionItem.UserCollection
                && newItem is CollectionItem.UserCollection
                && oldItem.localId == newItem.localId
                && oldItem.navigateToNewCollection != newItem.navigateToNewCollection
            ) {
                "NAVIGATE_TO_NEW_COLLECTION"
            } else {
                // Other pairs, including a user collection whose flag is unchanged, give no
                // payload, so the row gets a full bind.
                null
            }
    }
}
