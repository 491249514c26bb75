/*
 * Handles the suggestions' read-more tap: it logs the Explore tab as opened from the main
 * read-more entry, then asks the view model's tab interactor to switch tabs.
 */
package coin.identifier.app.view.fragment.main.home

import coin.identifier.features.explore.ui.analytic.IExploreAnalyticEventsTracker
import app.home.HomeTabViewModel

class ReadMoreFunction(private val viewModel: HomeTabViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.exploreAnalyticEvents.trackExploreOpened(IExploreAnalyticEventsTracker.OpenExploreTabFrom.MAIN_READ_MORE)
        // Switch to the Explore tab
        viewModel.mainTabActionsInteractor.openExploreTab()
    }
}
