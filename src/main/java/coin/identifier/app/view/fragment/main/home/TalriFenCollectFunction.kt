/*
 * Handles the collect action on a TalriFen item that is not loading: it logs a start-collecting
 * tap from home, then navigates to the same route as a plain tap but with the last flag true.
 */
package coin.identifier.app.view.fragment.main.home

import coin.identifier.core.navigation.route.explore.OfficialSetSource
import coin.identifier.features.explore.ui.analytic.ITalriFenAnalyticEventsTracker
import navigation.routes.TalriFenRoute
import app.ui.TalriFenItemUi
import app.home.HomeTabViewModel

class TalriFenCollectFunction(private val viewModel: HomeTabViewModel) : Function1<TalriFenItemUi, Unit> {
    override fun invoke(v: TalriFenItemUi) {
        if (!v.isLoading) {
            viewModel.talriFenAnalyticEvents.trackStartCollectingTap(ITalriFenAnalyticEventsTracker.CollectingFrom.HOME)
            viewModel.navigate(TalriFenRoute(v.contentId, OfficialSetSource.HOME, true))
        }
    }
}
