package app.subscription.ui

import base.BaseViewModel
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import paywall.PaywallEvent

/** The paywall entry of a screen with a subscription banner: opens the paywall for [source]. */
class SubscriptionViewModel(val source: SubscriptionSource) : BaseViewModel() {

    fun openPaywall() = showPaywall(PaywallEvent(source, null))
}
