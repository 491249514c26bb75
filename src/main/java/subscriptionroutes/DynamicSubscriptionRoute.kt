package subscriptionroutes

import app.requestkey.AccountPhotoOptionsArgs
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import kotlinx.serialization.Serializable

/** The native paywall (DynamicSubscriptionFragment), opened from [source]; [eventName] is the promotion event that led there, if any. */
@Serializable
data class DynamicSubscriptionRoute(
    val source: SubscriptionSource,
    val eventName: String? = null,
) : AccountPhotoOptionsArgs
