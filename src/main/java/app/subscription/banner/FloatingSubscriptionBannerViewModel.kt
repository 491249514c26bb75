/*
 * Holds the floating subscription banner's state and changes it as premium status and user actions
 * change. The first state comes from a premium check at construction. A collector chain launched
 * in init then hides the banner whenever the repository reports premium. A user dismissal moves
 * only a Visible banner to Dismissed.
 */
package app.subscription.banner

import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import paywall.PaywallEvent
import repository.PremiumStateRepository

class FloatingSubscriptionBannerViewModel(
    val source: SubscriptionSource,
    val premiumStateRepository: PremiumStateRepository,
) :
    BaseViewModel() {

    val _state = MutableStateFlow(
        if (premiumStateRepository.isPremium()) {
            FloatingBannerState.Hidden
        } else {
            FloatingBannerState.Visible
        }
    )
    val state = _state.asStateFlow()

    init {
        // Hide the banner as soon as the premium state turns true
        viewModelScope.launch {
            // Collection lasts for the view model scope. False emissions are filtered out, so
            // losing premium never shows the banner again.
            premiumStateRepository.observePremiumState()
                .collect(FilteredCollector(upstream = BannerStateCollector(this@FloatingSubscriptionBannerViewModel)))
        }
    }

    fun openSubscription() {

        showPaywall(PaywallEvent(source, null))
    }

    /** A screen with the banner opened its view: a premium user's banner is hidden. */
    fun onScreenOpened() {
        if (premiumStateRepository.isPremium()) {
            _state.value = FloatingBannerState.Hidden
        }
    }

    fun hideBanner() {
        // This check keeps a Hidden banner from being turned into Dismissed.
        if (_state.value == FloatingBannerState.Visible) {
            _state.value = FloatingBannerState.Dismissed
        }
    }

}
