/*
 * Sends analytics events to the AppsFlyer SDK and exposes deep-link data as a state flow. At
 * construction, the init block configures the shared AppsFlyerLib instance: it registers a
 * deep-link subscriber that holds this tracker, initializes the SDK with a listener, and enables
 * TCF data collection, logging an IllegalStateException instead of rethrowing it. start must then
 * be called with an Activity to begin the SDK session. SubscriptionTracker turns a
 * PurchaseSuccessEvent into an "all_subs" event keyed by AppsFlyer parameter names and passes it
 * to track, which drops null values before calling logEvent.
 */
package analytics.appsflyer

import analytics.event.AnalyticEvent
import analytics.event.PurchaseSuccessEvent
import analytics.tracker.EventTracker
import android.app.Activity
import android.content.Context
import app.callback2.AppsflyerDeepLinkHandler
import coin.identifier.core.analytic.model.AnalyticTrackerType
import com.appsflyer.AFInAppEventParameterName
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

class AppsflyerAnalytics(
    private val context: Context,
) : AnalyticTracker {

    /**
     * Set by the first start call and checked by each later one, so later calls only log and
     * return.
     */
    private val started = AtomicBoolean(false)

    override val type = AnalyticTrackerType.APPSFLYER

    override val eventListeners: List<EventTracker.EventListener2> = listOf(
        SubscriptionTracker()
    )

    /**
     * Null means no pending deep link; it is internal so code in this module can publish values,
     * while other callers get only the read-only deepLinkFlow.
     */
    internal val _deepLinkFlow = MutableStateFlow<Map<String, String>?>(null)
    override val deepLinkFlow = _deepLinkFlow.asStateFlow()

    class SubscriptionEvent(
        eventName: String,
        vararg params: Pair<String, Any?>,
    ) : AnalyticEvent(eventName, *params)

    inner class SubscriptionTracker : EventTracker.EventListener2 {

        // Only PurchaseSuccessEvent passes here, so the cast in track holds whenever callers check
        // accepts first.
        override fun accepts(event: AnalyticEvent): Boolean {
            return event is PurchaseSuccessEvent
        }

        override fun track(event: AnalyticEvent) {
            val purchaseSuccessEvent = event as PurchaseSuccessEvent
            val trackEvent = SubscriptionEvent(
                eventName = "all_subs",
            )
            // Product id, currency code and type come from the purchase's product info, while
            // price and revenue are set to 0.0.
            trackEvent.params[AFInAppEventParameterName.CONTENT_ID] =
                purchaseSuccessEvent.productInfo.productId
            trackEvent.params[AFInAppEventParameterName.PRICE] =
                0.0
            trackEvent.params[AFInAppEventParameterName.CURRENCY] =
                purchaseSuccessEvent.productInfo.priceCurrencyCode
            trackEvent.params[AFInAppEventParameterName.CONTENT_TYPE] =
                purchaseSuccessEvent.productInfo.type
            trackEvent.params[AFInAppEventParameterName.REVENUE] =
                0.0
            // The qualified call reaches the outer tracker's track rather than this listener's own
            // track.
            this@AppsflyerAnalytics.track(trackEvent)
        }
    }

    init {
        // Timber.tag applies only to the next log call, which is why it is repeated before each
        // log in this class.
        Timber.tag("AppsflyerAnalytics")
        Timber.d("Appsflyer init")
        try {
            AppsFlyerLib.getInstance().apply {
                setDebugLog(false)
                subscribeForDeepLink(
                    AppsflyerDeepLinkHandler(this@AppsflyerAnalytics)
                )
                init(
                    "YOUR_APPSFLYER_DEV_KEY",
                    AppsFlyerInitListener(this@AppsflyerAnalytics),
                    context
                )
                enableTCFDataCollection(true)
            }
        } catch (ex: IllegalStateException) {
            Timber.tag("AppsflyerAnalytics")
            Timber.e(ex, "AppsFlyerLib init")
        }
    }

    override fun clearDeepLink() {
        // Resets the flow so collectors see that no deep link is pending.
        _deepLinkFlow.value = null
    }

    override fun trackEvent(
        name: String,
        vararg params: Pair<String, Any?>
    ) {
        super.trackEvent(name, *params)
    }

    /**
     * For params {a=1, b=null}, only {a=1} reaches logEvent; the !! cannot throw because null
     * values are filtered out first.
     */
    override fun track(event: AnalyticEvent) {

            // Only entries with a non-null value are sent
            val params = event.params
                .filterValues { it != null }
                .mapValues { it.value!! }
                .toMap()

            Timber.tag("AppsflyerAnalytics")
            Timber.d("Tracking event: name = ${event.eventName}, params = $params")

            AppsFlyerLib.getInstance().logEvent(
                context,
                event.eventName,
                params
            )

    }

    override fun setUserId(userId: String, startNewSession: Boolean) {
        // Do nothing
    }

    override fun start(activity: Activity) {
        if (started.get()) {
            Timber.tag("AppsflyerAnalytics")
            Timber.d("Appsflyer has already started")
            return
        }
        Timber.tag("AppsflyerAnalytics")
        Timber.d("Start Appsflyer")
        started.set(true)
        AppsFlyerLib.getInstance().start(
            activity,
            "YOUR_APPSFLYER_DEV_KEY",
            AppsFlyerStartListener()
        )
    }

    /**
     * Only logs the outcome of the start request; errors are logged at debug level and not
     * rethrown.
     */
    class AppsFlyerStartListener : AppsFlyerRequestListener {
        override fun onSuccess() {
            Timber.tag("AppsflyerAnalytics")
            Timber.d("Start Appsflyer: Success")
        }

        override fun onError(errorCode: Int, errorDesc: String) {
            Timber.tag("AppsflyerAnalytics")
            Timber.d("Start Appsflyer: Error: code=$errorCode $errorDesc")
        }
    }

}
