/*
 * Lists the chosen country filters as action cards, each showing a translated name and a flag
 * loaded from a position offset. Each card also has a button that passes its item to the remover
 * callback. ListAdapter diffs each submitted list with CountryDiffCallback, matching items by
 * name.
 */
package ui.filters.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil.ItemCallback
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding2.ActionCardBinding
import kotlin.properties.Delegates as PropertyDelegates
import app.delegate.nonNullChange as notNullValue
import app.ext.layoutInflater
import flag.bitmap.CountryFlagBitmapLoader
import search.filters.CoinCountryFilterUi
import search.filters.CountryFilterRemover

class CountryFilterAdapter(
    private val countryFlagBitmapLoader: CountryFlagBitmapLoader,
    private val onRemoveItemClicked: CountryFilterRemover,
) : ListAdapter<CoinCountryFilterUi, CountryFilterAdapter.CountryViewHolder>(
    CountryFilterAdapter.CountryDiffCallback(),
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        return CountryViewHolder(
            binding = ActionCardBinding.inflate(parent.layoutInflater, parent, false),
            countryFlagBitmapLoader = countryFlagBitmapLoader,
            onItemClicked = onRemoveItemClicked,
        )
    }

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemModel = item
        holder.binding.titleText.text = item.translatedName
        // Clearing the image keeps a recycled card from showing the previous flag while the new
        // one loads. The image stays empty when the item has no flag offset.
        holder.binding.iconImage.setImageDrawable(null)
        // The loader may answer after the holder has been rebound, so the equality check drops a
        // flag that was meant for an earlier item.
        item.flagPositionOffset?.let { (x, y) ->
            holder.countryFlagBitmapLoader.loadFlagBitmap(
                x = x,
                y = y,
                onSuccess = { bitmap -> if (holder.itemModel == item) holder.binding.iconImage.setImageBitmap(bitmap) },
            )
        }
    }

    class CountryViewHolder(
        val binding: ActionCardBinding,
        val countryFlagBitmapLoader: CountryFlagBitmapLoader,
        onItemClicked: CountryFilterRemover,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Assigned on every bind; the action button reads it on each tap.
         */
        var itemModel: CoinCountryFilterUi by PropertyDelegates.notNullValue()

        init {
            binding.actionButton.setOnClickListener {
                onItemClicked(itemModel)
            }
        }
    }

    /**
     * No change payload is given, so any content change rebinds the whole card.
     */
    class CountryDiffCallback : ItemCallback<CoinCountryFilterUi>() {

        override fun areItemsTheSame(oldItem: CoinCountryFilterUi, newItem: CoinCountryFilterUi): Boolean {
            return oldItem.name == newItem.name
        }

        override fun areContentsTheSame(oldItem: CoinCountryFilterUi, newItem: CoinCountryFilterUi): Boolean {
            return oldItem == newItem
        }
    }
}
