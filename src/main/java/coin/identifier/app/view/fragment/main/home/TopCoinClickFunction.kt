/*
 * Opens coin info for a tapped popular coin, passing the top-coins source and the item's server
 * object id, with both remaining route arguments null.
 */
package coin.identifier.app.view.fragment.main.home

import coin.identifier.core.navigation.route.coin_info.CoinInfoSource
import navigation.route.CoinInfoRoute
import app.ui.SetListItemUi
import app.home.HomeTabViewModel

class TopCoinClickFunction(private val viewModel: HomeTabViewModel) : Function1<SetListItemUi.Item, Unit> {
    override fun invoke(v: SetListItemUi.Item) {
        viewModel.navigate(CoinInfoRoute(CoinInfoSource.TOP_COINS, v.serverObjectId, null, null))
    }
}
