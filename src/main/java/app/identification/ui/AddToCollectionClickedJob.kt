/*
 * Handles a tap on add to collection: with no target collection id in the arguments the current
 * coin is added at once, otherwise a limits check runs first.
 */
package app.identification.ui

import paywall.PaywallEvent
import coin.identifier.core.navigation.route.subscription.SubscriptionSource

internal class AddToCollectionClickedJob(
    private val viewModel: CoinIdentificationResultViewModel,
) {
    suspend fun run() {
        val collectionIdToAdd = viewModel.arguments.collectionIdToAdd
        if (collectionIdToAdd == null) {
            viewModel.addCurrentCoinToCollection()
        } else {
            val allowed = viewModel.coinCollectionsLimitsInteractor.canAddCoinToCollection(collectionIdToAdd, null, 1)
            if (allowed) {
                viewModel.addCurrentCoinToCollection()
            } else {
                // A refused check opens the paywall tagged with the collection-limit source
                // instead of adding the coin.
                viewModel.showPaywall(PaywallEvent(SubscriptionSource.ADD_COIN_TO_COLLECTION_LIMIT, null))
            }
        }
    }
}
