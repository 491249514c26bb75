/*
 * Turns a list of ListEntry values into text rows: an Item shows its daily insight's resolved name
 * and passes that insight to the click callback, while ReadMore shows a fixed label and calls the
 * read-more callback. Rows are diffed by equality.
 */
package coin.identifier.app.view.fragment.main.home.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.explore.content.ExploreContentItem
import app.navigation2.resolve
import app.ui.ListEntry
import coin.identifier.app.R

/** The daily insights on the home tab, ending with the read-more row. */
class HomeExploreSuggestionsAdapter(
    private val onExploreItemClick: (ExploreContentItem.DailyInsight) -> Unit,
    private val onReadMoreClick: () -> Unit,
) : ListAdapter<ListEntry, HomeTextRowHolder>(HomeEqualityDiff()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = HomeTextRowHolder.create(parent)

    override fun onBindViewHolder(holder: HomeTextRowHolder, position: Int) {
        when (val item = getItem(position)) {
            is ListEntry.Item -> {
                holder.text.text = item.content.contentName.resolve(holder.text.context)
                // Each branch sets its own listener, since a recycled holder keeps the one from
                // its last bind.
                holder.text.setOnClickListener { onExploreItemClick(item.content) }
            }
            ListEntry.ReadMore -> {
                holder.text.setText(R.string.home_read_more)
                holder.text.setOnClickListener { onReadMoreClick() }
            }
        }
    }
}
