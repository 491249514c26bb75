/*
 * Shows a list of coin items in a RecyclerView, styling each row by the item's status and loading
 * its image. onBindViewHolder styles the row and stores the bound item in the view holder. The
 * holder's click listeners are set once, when the holder is created, and send that stored item's
 * id to the two handlers passed to the adapter. The diff callback matches items by id, compares
 * whole items for content, and returns a payload for every change.
 */
package app.talrifen.adapter

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.talrifen.R
import app.talrifen.databinding.TalriFenItemLayoutBinding
import viewext.getLayoutInflater
import viewext.loadImageMiddle
import coin.identifier.features.explore.ui.official_set.model.OfficialSetCoinItemUi
import explore.ui.official_set.AddCoinClickHandler
import explore.ui.official_set.CoinInfoClickHandler
import kotlin.properties.Delegates

class TalriFenCoinAdapter(
    val onItemClick: CoinInfoClickHandler, val onAddItemClick: AddCoinClickHandler
) : ListAdapter<OfficialSetCoinItemUi, TalriFenCoinAdapter.TalriFenCoinViewHolder>(TalriFenCoinAdapter.TalriFenCoinDiffCallback()) {

    override fun onBindViewHolder(holder: TalriFenCoinViewHolder, position: Int) {
        val item = getItem(position)
        // This must be set on every bind, because the holder's listeners read itemModel when
        // clicked; reading it before the first assignment throws IllegalStateException.
        holder.itemModel = item

        holder.binding.apply {
            title.setText(item.title)
            var coinImageView = coinImage
            var loadingLayout = loadingLayout
            var addBtn = addBtn
            var addedLabel = addedLabel

            // Rows are recycled, so each non-loading branch sets the filter, alpha, title colour
            // and both controls again rather than relying on what the previous item left.
            when (item.status) {
                OfficialSetCoinItemUi.Status.NOT_COLLECTING_PREVIEW -> {
                    coinImageView.clearColorFilter()
                    coinImageView.alpha = 1f
                    title.setTextColor(
                        root.context.getColor(
                            R.color.official_set_text_color
                        )
                    )
                    addBtn.isVisible = false
                    addedLabel.isVisible = false
                }

                OfficialSetCoinItemUi.Status.CAN_BE_ADDED -> {
                    // Saturation 0 makes the coin image grayscale, and together with alpha 0.5 it
                    // marks a coin that is not collected yet but can be added.
                    coinImageView.colorFilter = ColorMatrixColorFilter(
                        ColorMatrix().apply {
                            setSaturation(
                                0F
                            )
                        })
                    coinImageView.alpha = 0.5f
                    title.setTextColor(
                        root.context.getColor(
                            R.color.official_set_text_color_disabled
                        )
                    )
                    addBtn.isVisible = true
                    addedLabel.isVisible = false
                }

                OfficialSetCoinItemUi.Status.ADDED -> {
                    coinImageView.clearColorFilter()
                    coinImageView.alpha = 1f
                    title.setTextColor(
                        root.context.getColor(
                            R.color.official_set_text_color
                        )
                    )
                    addBtn.isVisible = false
                    addedLabel.isVisible = true
                }

                OfficialSetCoinItemUi.Status.LOADING -> {
                    loadingLayout.isVisible = true
                    // While loading, the add button follows item.canBeAdded instead of the status.
                    addBtn.isVisible = item.canBeAdded
                    addedLabel.isVisible = false
                }
            }
            // For any status except LOADING, the spinner is shown first and then hidden by the
            // lambda passed to loadImageMiddle. A LOADING item keeps the spinner visible and
            // starts no image load.
            if (item.status != OfficialSetCoinItemUi.Status.LOADING) {
                loadingLayout.isVisible = true
                coinImageView.loadImageMiddle(item.imageUrl, {
                    loadingLayout.isVisible = false
                })
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TalriFenCoinViewHolder {

        return TalriFenCoinViewHolder(
            TalriFenItemLayoutBinding.inflate(
                parent.getLayoutInflater(), parent, false
            ), onItemClick, onAddItemClick
        )
    }

    // View Holder
    class TalriFenCoinViewHolder(
        val binding: TalriFenItemLayoutBinding,
        onItemClick: CoinInfoClickHandler,
        onAddItemClick: AddCoinClickHandler
    ) : RecyclerView.ViewHolder(binding.root) {

        var itemModel by Delegates.notNull<OfficialSetCoinItemUi>()

        init {
            // Each listener reads itemModel at click time, so it reports whichever item this
            // holder was most recently bound to.
            binding.root.setOnClickListener { onItemClick(itemModel.id) }
            binding.addBtn.setOnClickListener { onAddItemClick(itemModel.id) }
        }
    }

    // DiffCallback
    class TalriFenCoinDiffCallback : DiffUtil.ItemCallback<OfficialSetCoinItemUi>() {

        override fun areItemsTheSame(
            oldItem: OfficialSetCoinItemUi, newItem: OfficialSetCoinItemUi
        ): Boolean {
            // Identity depends on id alone, so an item whose other fields change counts as the
            // same row updated, not a removal followed by an insert.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: OfficialSetCoinItemUi, newItem: OfficialSetCoinItemUi
        ): Boolean {
            return oldItem == newItem
        }

        override fun getChangePayload(
            oldItem: OfficialSetCoinItemUi, newItem: OfficialSetCoinItemUi
        ): Any? {
            // A non-null payload lets the default item animator reuse the same holder instead of
            // cross-fading a copy. The payload's value is never read, and the default
            // payload-aware bind falls through to the full onBindViewHolder above.
            return Any()
        }
    }

}
