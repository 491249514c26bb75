/*
 * Builds the Explore tab's list state and handles taps on its items. The list is rebuilt from the
 * latest premium flag and content list each time either source emits. Each content becomes one
 * list item, and for non-premium users subscription banners are placed in between. The first
 * content of each type carries a "new" label when that content is new. Taps on videos and insights
 * are tracked and then navigate to their details, while a tap on the banner opens the paywall.
 */
package app.explore3

import repository.PremiumStateRepository
import app.data.model.ExploreContent
import app.explore.content.ExploreContentItem
import app.explore.content.toExploreContentItem
import app.explore.data.ExploreContentRepository
import base.BaseViewModel
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import coin.identifier.features.explore.data.model.ExploreContentType
import coin.identifier.features.explore.ui.analytic.IExploreAnalyticEventsTracker
import paywall.PaywallEvent
import videoroutes.VideoRoute as VideoDetailsRoute
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import androidx.lifecycle.viewModelScope
import navigation.routes.DailyInsightRoute

class ExploreTabViewModel(
    private val premiumStateRepository: PremiumStateRepository,
    private val exploreContentRepository: ExploreContentRepository,
    private val analyticEventsTracker: IExploreAnalyticEventsTracker
): BaseViewModel() {

    /**
     * The state starts as Loading and is shared eagerly in viewModelScope, so collection starts
     * when the ViewModel is built rather than when the UI subscribes. The combining work runs on
     * the IO dispatcher.
     */
    val contentState = combine(
        premiumStateRepository.observePremiumState(),
        exploreContentRepository.observeContents()
    ) { isPremium: Boolean, contents: List<ExploreContent> ->
        // Only the first content of each type can be marked as new
        val newContentIds = ExploreContentType.entries.mapNotNull { contents.find { content -> content.contentType == it }?.takeIf { content -> content.isNew }?.contentId }.toSet()
        // The banner is added inside the same per-content list and before that content, so the
        // banners shift later items. With five contents a non-premium user sees six items, and
        // with four or fewer contents no banner appears.
        val contentItems = contents.mapIndexed { index, it ->
            buildList {
                // Non-premium users see a subscription banner before items 4, 14, 24, ...
                if (!isPremium && (index == 4 || (index > 10 && (index - 4) % 10 == 0))) add(ExploreContentItem.SubscriptionBanner)
                add(it.toExploreContentItem(hasNewLabel = newContentIds.contains(it.contentId)))
            }
        }.flatten()
        ExploreUiState.Success(content = contentItems)
    }.flowOn(Dispatchers.IO).stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = ExploreUiState.Loading
    )

    fun onItemClicked(item: ExploreContentItem) {
        // The when covers the three item kinds without an else. Video and insight taps record
        // analytics with the Explore tab as their source before navigating, and the banner
        // navigates with no tracking call.
        when (item) {
            is ExploreContentItem.Video -> {
                analyticEventsTracker.trackVideoTap(IExploreAnalyticEventsTracker.OpenContentFrom.EXPLORE_TAB)
                navigate(VideoDetailsRoute(contentId = item.contentId, videoId = item.videoId))
            }
            is ExploreContentItem.DailyInsight -> {
                analyticEventsTracker.trackInsightTap(IExploreAnalyticEventsTracker.OpenContentFrom.EXPLORE_TAB)
                navigate(DailyInsightRoute(item.contentId))
            }
            ExploreContentItem.SubscriptionBanner -> {
                navigate(PaywallEvent(SubscriptionSource.EXPLORE, null))
            }
        }
    }
}
