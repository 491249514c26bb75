/*
 * Suspends until the repository emits a non-null active subscription and then until premium state
 * becomes PREMIUM, and only then handles that subscription and marks the purchase handled.
 */
package app.subscription.ui

import billing.model.ActiveSubscriptionInfo
import coin.identifier.core.data.model.PremiumState
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

suspend fun BaseDynamicSubscriptionViewModel.collectSubsPurchasedEvent() {
    val purchaseState: ActiveSubscriptionInfo = billingProductInfoRepository.activeSubscription().filterNotNull().first()
    premiumStateRepository.getPremiumState().first { it == PremiumState.PREMIUM }
    handleEvent(purchaseState)
    strategy.setPurchaseHandled(true)
}
