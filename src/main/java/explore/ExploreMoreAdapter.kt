package explore

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.explore.content.ExploreContentItem
import app.navigation2.resolve
import coin.identifier.app.view.fragment.main.home.adapter.HomeEqualityDiff
import coin.identifier.app.view.fragment.main.home.adapter.HomeTextRowHolder

/**
 * The insight's "explore more" list: one text row per linked video or insight, a tap opens it.
 * (Stands in for the explore tab's card adapter, app/explore/ui/ExploreContentAdapter.kt, which waits in src/pending.)
 */
class ExploreMoreAdapter(
    private val onItemClicked: (ExploreContentItem) -> Unit,
) : ListAdapter<ExploreContentItem, HomeTextRowHolder>(HomeEqualityDiff()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = HomeTextRowHolder.create(parent)

    override fun onBindViewHolder(holder: HomeTextRowHolder, position: Int) {
        val item = getItem(position)
        holder.text.text = when (item) {
            is ExploreContentItem.Video -> item.videoName.resolve(holder.text.context)
            is ExploreContentItem.DailyInsight -> item.contentName.resolve(holder.text.context)
            ExploreContentItem.SubscriptionBanner -> ""
        }
        holder.text.setOnClickListener { onItemClicked(item) }
    }
}
