/*
 * Handles a tap on the add-collection button: if the limits interactor allows another collection,
 * it records the analytics event and opens the name dialog; otherwise it opens the paywall with
 * the collection-limit source.
 */
package app.coins.collections

import paywall.PaywallEvent
import routes.CoinCollectionNameDialogRoute
import coin.identifier.core.navigation.route.subscription.SubscriptionSource

internal suspend fun MyCoinsCollectionsTabViewModel.addCollectionsClickCoroutine() {
    if (limitsInteractor.canAddCollection()) { // Ask for the new collection's name
        analyticEventTracker.trackNewCollectionCreate()
        navigate(
            CoinCollectionNameDialogRoute()
        )
    } else { // Or show paywall
        navigate(
            PaywallEvent(
                subscriptionSource = SubscriptionSource.ADD_COLLECTION_LIMIT,
                null
            )
        )
    }
}
