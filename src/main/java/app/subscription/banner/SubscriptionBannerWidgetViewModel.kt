/*
 * Maps the repository's premium state to a banner-visibility flag held as a StateFlow; because
 * sharing starts eagerly in viewModelScope, collection begins at construction, and the flag stays
 * false, hiding the banner, until the repository first emits.
 */
package app.subscription.banner

import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import repository.PremiumStateRepository

class SubscriptionBannerWidgetViewModel(
    val source: SubscriptionSource,
    val premiumStateRepository: PremiumStateRepository
) : BaseViewModel() {
    // The banner is shown only while the user is not premium
    val stateFlow = premiumStateRepository.observePremiumState().map { isPremium ->
        !isPremium
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)
}
