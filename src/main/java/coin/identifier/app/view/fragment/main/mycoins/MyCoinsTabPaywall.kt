package coin.identifier.app.view.fragment.main.mycoins

import android.view.View
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import paywall.PaywallEvent

/** The My coins tab's upgrade button: the paywall, opened from the main screen. */
fun MyCoinsTabFragment.goToSubscriptionPlans(view: View) = viewModel.showPaywall(PaywallEvent(SubscriptionSource.MAIN, null))
