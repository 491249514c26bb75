/*
 * Opens the tapped TalriFen item's route from the home source with the last flag false; a tap on
 * an item that is still loading does nothing.
 */
package coin.identifier.app.view.fragment.main.home

import coin.identifier.core.navigation.route.explore.OfficialSetSource
import navigation.routes.TalriFenRoute
import app.ui.TalriFenItemUi
import app.home.HomeTabViewModel

class TalriFenClickFunction(private val viewModel: HomeTabViewModel) : Function1<TalriFenItemUi, Unit> {
    override fun invoke(v: TalriFenItemUi) {
        if (!v.isLoading) {
            viewModel.navigate(TalriFenRoute(v.contentId, OfficialSetSource.HOME, false))
        }
    }
}
