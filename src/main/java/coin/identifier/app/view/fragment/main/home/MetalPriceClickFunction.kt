package coin.identifier.app.view.fragment.main.home

import app.home.HomeTabViewModel
import app.ui.SolneVexUi

/** Opens the metal price info dialog for a tapped metal price. */
class MetalPriceClickFunction(private val viewModel: HomeTabViewModel) : Function1<SolneVexUi, Unit> {
    override fun invoke(v: SolneVexUi) = viewModel.onMetalPriceClickAction()
}
