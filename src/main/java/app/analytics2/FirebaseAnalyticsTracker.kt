/*
 * Sends the app's analytics events to Firebase Analytics and shares the user id with Crashlytics.
 * The generic track path drops null parameters and writes the rest as strings into a Bundle.
 * Purchase events also reach PurchaseEventListener, which accepts only PurchaseSuccessEvent and
 * logs extra events with numeric price fields.
 */
package app.analytics2

import analytics.event.AnalyticEvent
import analytics.event.PurchaseSuccessEvent
import analytics.event.TrialPurchaseEvent
import analytics.tracker.EventTracker
import android.app.Application
import android.os.Bundle
import androidx.core.os.bundleOf
import coin.identifier.core.analytic.model.AnalyticTrackerType
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class FirebaseAnalyticsTracker(
    context: Application,
) : EventTracker {
    override val type: AnalyticTrackerType
        get() = AnalyticTrackerType.FIREBASE

    val firebaseAnalytics: FirebaseAnalytics

    init {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        // The app instance id arrives asynchronously and is only written to the debug log.
        firebaseAnalytics.appInstanceId.addOnSuccessListener { appInstanceId ->
            Timber.tag("FirebaseAnalytics").d("appInstanceId = $appInstanceId")
        }
    }

    override fun setUserId(userId: String, startNewSession: Boolean) {
        Timber.tag("FirebaseAnalytics").d(
            "setUserId: userId = $userId, startNewSession = $startNewSession"
        )
        firebaseAnalytics.setUserId(userId)
        // Crashlytics gets the same id, so crash reports can be matched to the analytics user;
        // startNewSession is only logged.
        FirebaseCrashlytics.getInstance().setUserId(userId)
    }

    override fun track(event: AnalyticEvent) {
        // Null values are removed so that toString below never turns them into the text "null".
        val cleanParams = event.params.filterValues { it != null }
        Timber.tag("FirebaseAnalytics").d(
            "Tracking event: name = ${event.eventName}, params = $cleanParams"
        )
        firebaseAnalytics.logEvent(
            event.eventName,
            Bundle().apply {
                // Every value is sent as a string, so a param of 3 arrives in Firebase as "3".
                cleanParams.forEach { param -> putString(param.key, param.value.toString()) }
            },
        )
    }

    override val eventListeners: List<EventTracker.EventListener2> = listOf(PurchaseEventListener())

    inner class PurchaseEventListener : EventTracker.EventListener2 {
        override fun accepts(event: AnalyticEvent): Boolean = event is PurchaseSuccessEvent

        override fun track(event: AnalyticEvent) {
            // This cast throws ClassCastException for any other event type, so it depends on
            // accepts having returned true.
            event as PurchaseSuccessEvent

            // A purchase made from a shown banner is reported with zero price
            val price = if (event.bannerShown == true) 0.0 else event.productInfo.price

            val containsTrial = event is TrialPurchaseEvent
            val productInfo = event.productInfo

            // Trial purchases log a trial or subscription event first, and then fall through to
            // the purchase events like any other purchase.
            if (containsTrial) {
                // A banner purchase zeroes the price, so its trial goes to start_trial even when
                // productInfo.price is, say, 4.99.
                if (price == 0.0) {
                    bundleOf(
                        "item_id" to productInfo.productId,
                    ).also {
                        Timber.tag("FirebaseAnalytics").d("Log start_trial event. Params: $it")
                        firebaseAnalytics.logEvent("start_trial", it)
                    }
                } else {
                    bundleOf(
                        "item_id" to productInfo.productId,
                        "price" to productInfo.price,
                        "currency" to productInfo.priceCurrencyCode,
                    ).also {
                        Timber.tag("FirebaseAnalytics").d("Log start_subscription event. Params: $it")
                        firebaseAnalytics.logEvent("start_subscription", it)
                    }
                }
            }

            // The purchase is reported as one item whose price is the possibly zeroed price.
            val firebaseItem = bundleOf(
                "item_id" to event.productInfo.productId,
                "price" to price,
                "quantity" to 1,
            )

            // The same bundle goes out under two event names, with value equal to the item price:
            // 4.99 without a banner, 0.0 with one.
            bundleOf(
                "currency" to event.productInfo.priceCurrencyCode,
                "value" to price,
                "items" to arrayOf(firebaseItem),
            ).also {
                Timber.tag("FirebaseAnalytics").d("Log purchase event. Params: $it")
                firebaseAnalytics.logEvent("purchase", it)

                Timber.tag("FirebaseAnalytics").d("Log custom_all_purchases event. Params: $it")
                firebaseAnalytics.logEvent("custom_all_purchases", it)
            }
        }
    }
}
