package subscriptionroutes

import app.requestkey.NavigationRoute
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import kotlinx.serialization.Serializable

/**
 * The native paywall (DynamicSubscriptionFragment), opened from [subscriptionSource]; [event] is the promotion event
 * that led there (a deep link's banner), else null. Callers also name it paywall.PaywallEvent and subscription.SubscriptionRoute.
 */
@Serializable
data class DynamicSubscriptionRoute(
    val subscriptionSource: SubscriptionSource,
    val event: String? = null,
) : NavigationRoute {
    val source: SubscriptionSource get() = subscriptionSource
}
