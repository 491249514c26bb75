/*
 * Binds paged search results to coin cards. PagingDataAdapter supplies the items, which can be
 * null while a page loads, and diffs them by serverObjectId. onBindViewHolder stores the item in
 * the holder for the card's click listener, then shows the coin name with every search word
 * highlighted in yellow, along with the image, the comma-joined groups and the average price.
 * Highlighting happens only when the query still holds a word after splitting on spaces, dots,
 * commas and hyphens. Otherwise the name is bound unchanged.
 */
package search.ui

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.search.ui.databinding.ItemSearchCoinBinding
import app.delegate.nonNullChange
import viewext.bindText
import viewext.bindTextOrHide
import viewext.loadImage
import app.ext.layoutInflater
import app.navigation2.resolve
import app.search.ui.SearchCoinInfoUi
import kotlin.properties.Delegates

class SearchCoinInfoAdapter(
    private val onItemClicked: (SearchCoinInfoUi) -> Unit
) : PagingDataAdapter<SearchCoinInfoUi, SearchCoinInfoAdapter.SearchCoinInfoViewHolder>(
    SearchCoinInfoDiffCallback()
) {

    override fun onBindViewHolder(holder: SearchCoinInfoViewHolder, position: Int) {
        // Null marks a placeholder position whose data is not loaded yet. Binding is skipped, and
        // the holder keeps its previous contents and item.
        val item = getItem(position) ?: return
        holder.item = item
        with(holder.binding) {
            if (item.searchQuery.isNotBlank()) {
                // For example, "BTC-usd." gives the set {btc, usd}, while a query like "--" splits
                // into blanks only and leaves the set empty.
                val words = item.searchQuery.split(' ', '.', ',', '-')
                    .filter { it.isNotBlank() }
                    .map { it.lowercase() }
                    .toSet()
                if (words.isNotEmpty()) {
                    val colorYellow = root.context.getColor(R.color.yellow)
                    val spannable = SpannableStringBuilder(item.name.resolve(root.context))
                    // Highlight every occurrence of each search word in the coin name
                    words.forEach { keyword ->
                        var start = 0
                        do {
                            // The search ignores case and starts at start. For the name "Bitcoin
                            // BTC" and the word "btc", the match is found at 8 and the span covers
                            // 8 to 11. start then moves to 11, and the next search returns -1,
                            // which ends the loop.
                            start = spannable.indexOf(keyword, start, ignoreCase = true)
                            if (start >= 0) {
                                val end = start + keyword.length

                                spannable.setSpan(
                                    ForegroundColorSpan(colorYellow),
                                    start,
                                    end,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                )

                                // Moving past the match keeps the loop finite, because each word
                                // is non-blank and so at least one character long.
                                start = end
                            }
                        } while (start >= 0)
                    }
                    coinName.text = spannable

                } else {
                    coinName.bindText(item.name)
                }
            } else {
                coinName.bindText(item.name)
            }

            coinImage.loadImage(item.coinImage)

            // With joinToString's default separator the text reads like "A, B". When there are no
            // groups the view is hidden and its text becomes empty.
            coinGroups.visibility = if (item.groups.isEmpty()) View.GONE else View.VISIBLE
            coinGroups.text = item.groups.joinToString { group ->
                group.resolve(holder.itemView.context)
            }

            coinAvgPrice.bindTextOrHide(item.avgPrice)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SearchCoinInfoViewHolder(
            ItemSearchCoinBinding.inflate(parent.layoutInflater, parent, false),
            onItemClicked
        )

    class SearchCoinInfoViewHolder(
        val binding: ItemSearchCoinBinding,
        onItemClicked: (SearchCoinInfoUi) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        var item: SearchCoinInfoUi by Delegates.nonNullChange()

        init {
            // Clicks are taken on cardView rather than the root, and they report the item from the
            // latest bind.
            binding.cardView.setOnClickListener {
                onItemClicked(item)
            }
        }
    }

    class SearchCoinInfoDiffCallback : DiffUtil.ItemCallback<SearchCoinInfoUi>() {

        override fun areItemsTheSame(oldItem: SearchCoinInfoUi, newItem: SearchCoinInfoUi): Boolean =
            oldItem.serverObjectId == newItem.serverObjectId

        override fun areContentsTheSame(
            oldItem: SearchCoinInfoUi,
            newItem: SearchCoinInfoUi
        ): Boolean =
            oldItem == newItem
    }
}
