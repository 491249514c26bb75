package app.subscription

import android.os.Parcelable
import app.requestkey.RequestKeyHolder
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import kotlinx.parcelize.Parcelize

/** What a paywall opened at a limit hands back: where it was opened from and whether the user bought. */
@Parcelize
data class SubscriptionResult(
    val source: SubscriptionSource,
    val isSuccess: Boolean,
) : Parcelable

/** The paywall's result key (the limit screens listen to it). */
object SubscriptionResultKey : RequestKeyHolder<SubscriptionResult>("SubscriptionResult") {
    val KEY: String get() = requestKey
}
