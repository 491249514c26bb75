/*
 * Shows a mixed list of explore content (one subscription banner, video entries and daily insight
 * entries) in a RecyclerView, with ListAdapter diffing the lists it is given. getItemViewType maps
 * each ExploreContentUi subtype to a view type, onCreateViewHolder inflates the matching binding
 * and holder, and onBindViewHolder casts the holder back and fills its views. Clicks go to the two
 * constructor callbacks: the banner passes the clicked view, while video and daily insight holders
 * pass the item stored on them at bind time.
 */
package app.explore.ui

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.delegate.DefaultSwitchState
import app.explore.databinding.HomeTabBinding
import app.explore.databinding.ItemDailyInsightBinding
import app.explore.databinding.ItemSubscriptionBannerBinding
import viewext.bindText
import viewext.getLayoutInflater
import app.extensions.loadImageMiddle
import app.state.createStateDelegate
import coin.identifier.features.explore.ui.model.ExploreContentUi

class ExploreContentAdapter(
    val onSubscriptionBannerClicked: (view: View) -> Unit,
    val onContentItemClicked: (item: ExploreContentUi) -> Unit
) : ListAdapter<ExploreContentUi, RecyclerView.ViewHolder>(ContentDiffCallback()) {

    /**
     * The when has no else branch, so a new ExploreContentUi subtype needs a case here, in
     * onCreateViewHolder and in onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            ExploreContentUi.SubscriptionBannerItem -> SUBSCRIPTION_BANNER_VIEW_TYPE
            is ExploreContentUi.Video -> VIDEO_VIEW_TYPE
            is ExploreContentUi.DailyInsight -> DAILY_INSIGHT_VIEW_TYPE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Bindings are inflated with attachToRoot false because RecyclerView attaches the item
        // views itself.
        val inflater = parent.getLayoutInflater()

        // Any view type other than the three constants throws, so this must stay in step with
        // getItemViewType.
        return when (viewType) {
            SUBSCRIPTION_BANNER_VIEW_TYPE -> {
                val binding = ItemSubscriptionBannerBinding.inflate(inflater, parent, false)

                SubscriptionBannerHolder(
                    binding = binding,
                    onSubscriptionBannerClicked = onSubscriptionBannerClicked
                )
            }
            VIDEO_VIEW_TYPE -> {
                val binding = HomeTabBinding.inflate(inflater, parent, false)

                VideoHolder(
                    binding = binding,
                    onItemClicked = onContentItemClicked
                )
            }
            DAILY_INSIGHT_VIEW_TYPE -> {
                val binding = ItemDailyInsightBinding.inflate(inflater, parent, false)

                DailyInsightHolder(
                    binding = binding,
                    onItemClicked = onContentItemClicked
                )
            }
            else -> throw IllegalArgumentException("Unknown viewType=$viewType")
        }
    }

    /**
     * The casts rely on getItemViewType and onCreateViewHolder agreeing: a Video position always
     * gets a VideoHolder, and a mismatch would throw ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val contentItem = getItem(position)) {
            // The banner has no per-item data, and its click listener is set once in the holder's
            // init.
            ExploreContentUi.SubscriptionBannerItem -> Unit
            is ExploreContentUi.Video -> {
                val videoHolder = holder as VideoHolder
                // The item is stored before the views are filled because the card's click listener
                // reads it at click time, so a recycled holder reports its current item.
                videoHolder.item = contentItem
                val binding = videoHolder.binding

                binding.videoName.bindText(contentItem.videoName)
                binding.labelNew.isVisible = contentItem.hasNewLabel
                // This background shows until the image is ready, when VideoImageLoader's
                // onResourceReady sets the background to null.
                binding.videoPreview.setBackgroundResource(2131099724)
                binding.videoPreview.loadImageMiddle(
                    imageSource = contentItem.videoPreview,
                    builderTransform = VideoImageLoader(
                        holder = videoHolder,
                        binding = binding,
                        imageLoader = contentItem.videoPreviewFallback
                    )
                )
            }
            is ExploreContentUi.DailyInsight -> {
                val dailyInsightHolder = holder as DailyInsightHolder
                dailyInsightHolder.item = contentItem
                val binding = dailyInsightHolder.binding

                binding.contentName.bindText(contentItem.contentName)
                binding.labelNew.isVisible = contentItem.hasNewLabel
                binding.contentImage.loadImageMiddle(imageSource = contentItem.contentImage)
            }
        }
    }

    /**
     * The binding is not kept; the card listener only forwards the clicked view to the callback.
     */
    class SubscriptionBannerHolder(
        binding: ItemSubscriptionBannerBinding,
        val onSubscriptionBannerClicked: (view: View) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.card.setOnClickListener { view -> onSubscriptionBannerClicked(view) }
        }
    }

    class VideoHolder(
        val binding: HomeTabBinding,
        val onItemClicked: (ExploreContentUi) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Set in onBindViewHolder and read by the click listener in init.
         */
        var item: ExploreContentUi.Video by createStateDelegate(DefaultSwitchState)

        init {
            binding.card.setOnClickListener { onItemClicked(item) }
        }
    }

    class DailyInsightHolder(
        val binding: ItemDailyInsightBinding,
        val onItemClicked: (ExploreContentUi) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        var item: ExploreContentUi.DailyInsight by createStateDelegate(DefaultSwitchState)

        init {
            // ExploreClickListener with kind 0 casts this holder back and calls
            // onItemClicked(item), giving the same result as the lambda in VideoHolder.
            binding.card.setOnClickListener(ExploreClickListener(this, 0))
        }
    }

    class ContentDiffCallback : DiffUtil.ItemCallback<ExploreContentUi>() {

        /**
         * Items match only when both are the same subtype and, for videos and daily insights,
         * share a contentId; two banner items always match.
         */
        override fun areItemsTheSame(oldItem: ExploreContentUi, newItem: ExploreContentUi): Boolean {
            return when {
                oldItem is ExploreContentUi.SubscriptionBannerItem &&
                        newItem is ExploreContentUi.SubscriptionBannerItem -> true
                oldItem is ExploreContentUi.Video &&
                        newItem is ExploreContentUi.Video -> oldItem.contentId == newItem.contentId
                oldItem is ExploreContentUi.DailyInsight &&
                        newItem is ExploreContentUi.DailyInsight -> oldItem.contentId == newItem.contentId
                else -> false
            }
        }

        /**
         * For example, a Video with the same contentId but a changed hasNewLabel counts as the
         * same item with changed contents, so it is rebound in place instead of being removed and
         * inserted.
         */
        override fun areContentsTheSame(oldItem: ExploreContentUi, newItem: ExploreContentUi): Boolean {
            return when {
                oldItem is ExploreContentUi.SubscriptionBannerItem &&
                        newItem is ExploreContentUi.SubscriptionBannerItem -> true
                else -> oldItem == newItem
            }
        }
    }

    /**
     * These values are what getItemViewType returns and onCreateViewHolder expects.
     */
    private companion object {
        private const val SUBSCRIPTION_BANNER_VIEW_TYPE = 0
        private const val VIDEO_VIEW_TYPE = 1
        private const val DAILY_INSIGHT_VIEW_TYPE = 2
    }
}
