/*
 * Decides what an add-to-collection click does. With no saved coin id, it opens the add flow at
 * once. Otherwise it asks the limits interactor whether one more coin fits for that id, then opens
 * either the add flow or the paywall with the collection-limit source.
 */
package app.coininfo.ui

import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import coin.identifier.features.coin_info.ui.CoinInfoViewModel
import kotlinx.coroutines.CoroutineScope
import paywall.PaywallEvent

/**
 * Opens adding to a collection, or the paywall when the collection limit is reached.
 */
class AddToCollectionClickAction(val viewModel: CoinInfoViewModel) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val savedCoinId = viewModel.coinInfo.savedCoinId
        if (savedCoinId == null) {
            viewModel.openAddToCollection()
            return
        }
        val canAdd = viewModel.coinCollectionsLimitsInteractor.canAddCoin(savedCoinId, null, 1)
        if (!canAdd) {
            viewModel.navigate(PaywallEvent(SubscriptionSource.ADD_COIN_TO_COLLECTION_LIMIT, null))
        } else {
            viewModel.openAddToCollection()
        }
    }
}
