/*
 * Handles a tap on a daily insight suggestion on the home tab: it logs the tap as coming from
 * suggestions, then navigates to that insight's route by its content id.
 */
package coin.identifier.app.view.fragment.main.home

import coin.identifier.features.explore.ui.analytic.IExploreAnalyticEventsTracker
import app.explore.content.ExploreContentItem
import navigation.routes.DailyInsightRoute
import app.home.HomeTabViewModel

class ExploreSuggestionClickFunction(private val viewModel: HomeTabViewModel) : Function1<ExploreContentItem.DailyInsight, Unit> {
    override fun invoke(v: ExploreContentItem.DailyInsight) {
        viewModel.exploreAnalyticEvents.trackInsightTap(IExploreAnalyticEventsTracker.OpenContentFrom.SUGGESTIONS)
        viewModel.navigate(DailyInsightRoute(v.contentId))
    }
}
