package paywall

import app.requestkey.AccountPhotoOptionsArgs
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import kotlinx.serialization.Serializable

/**
 * Opens the paywall for [subscriptionSource]. [event] is the promotion event that led there (a
 * deep link's banner); every other caller passes null.
 */
@Serializable
data class PaywallEvent(
    val subscriptionSource: SubscriptionSource,
    val event: String?,
) : AccountPhotoOptionsArgs
