package analytics

import analytics.amplitude.AmplitudeAnalytics2
import analytics.appsflyer.AnalyticTracker
import analytics.event.AnalyticEvent
import analytics.event.PurchaseSuccessEvent
import analytics.tracker.EventTracker
import analytics.userid.CollectionViewModel
import app.analytics2.FirebaseAnalyticsTracker
import app.identity.CoinRepository

/**
 * The analytics service behind AnalyticEventTracker and the user id's CollectionViewModel (one single
 * for both): an event goes to the trackers its trackerTypes name (Amplitude unless the event says
 * otherwise), and then to their listeners that accept it; the user id goes to every tracker and to
 * Qonversion.
 */
class CoinViewModel(
    amplitudeAnalytics: AmplitudeAnalytics2,
    appsflyerAnalytics: AnalyticTracker,
    firebaseAnalytics: FirebaseAnalyticsTracker,
    private val qonversionAnalytics: CoinRepository,
) : AnalyticEventTracker, CollectionViewModel {

    private val trackers: List<EventTracker> = listOf(amplitudeAnalytics, appsflyerAnalytics, firebaseAnalytics)

    override fun trackEvent(eventName: String, vararg params: Pair<String, Any?>) {
        track(object : AnalyticEvent(eventName, *params) {})
    }

    override fun trackPurchaseEvent(event: PurchaseSuccessEvent) {
        track(event)
    }

    override fun trackUserId(userId: String, startNewSession: Boolean) {
        trackers.forEach { it.setUserId(userId, startNewSession) }
        qonversionAnalytics.setUserId(userId)
    }

    private fun track(event: AnalyticEvent) {
        trackers.filter { it.type in event.trackerTypes }.forEach { tracker ->
            tracker.track(event)
            tracker.eventListeners.filter { it.accepts(event) }.forEach { it.track(event) }
        }
    }
}
