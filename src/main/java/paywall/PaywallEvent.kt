package paywall

import app.requestkey.AccountPhotoOptionsArgs
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import kotlinx.serialization.Serializable

/** The route to the paywall, opened from [subscriptionSource] (and a promotion, when one led there). */
@Serializable
data class PaywallEvent(
    val subscriptionSource: SubscriptionSource,
    val promotionSource: String? = null,
) : AccountPhotoOptionsArgs
