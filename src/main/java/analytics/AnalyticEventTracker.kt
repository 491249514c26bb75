package analytics

import analytics.event.PurchaseSuccessEvent

/**
 * The app's one entry point for analytics events; the feature trackers (search, onboarding,
 * collections, chat bot, ...) send their events through it, and Koin binds it to the analytics
 * service that forwards them to the trackers.
 */
interface AnalyticEventTracker {

    /**
     * Sends the event [eventName] with its [params]; a param may be null (e.g. a banner source
     * with no mode), and the trackers drop null values.
     */
    fun trackEvent(eventName: String, vararg params: Pair<String, Any?>)

    /**
     * A purchase event goes to every tracker its [PurchaseSuccessEvent.trackerTypes] names, not
     * only the default Amplitude.
     */
    fun trackPurchaseEvent(event: PurchaseSuccessEvent)
}
