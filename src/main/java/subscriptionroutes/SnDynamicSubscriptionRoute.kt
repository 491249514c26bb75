package subscriptionroutes

import app.requestkey.NavigationRoute
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import kotlinx.serialization.Serializable

/** The HTML paywall (SnDynamicSubscriptionFragment), opened from [source]; [eventName] names the banner's event when a caller picks it. */
@Serializable
data class SnDynamicSubscriptionRoute(
    val source: SubscriptionSource,
    val eventName: String? = null,
) : NavigationRoute
