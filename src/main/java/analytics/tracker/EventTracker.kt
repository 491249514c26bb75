package analytics.tracker

import analytics.event.AnalyticEvent
import coin.identifier.core.analytic.model.AnalyticTrackerType

/**
 * One analytics service (Amplitude, AppsFlyer, Firebase): it sends the events meant for its [type], and its
 * [eventListeners] send extra events of their own for the events they accept (e.g. a purchase).
 */
interface EventTracker {

    val type: AnalyticTrackerType

    val eventListeners: List<EventListener2>

    fun track(event: AnalyticEvent)

    fun setUserId(userId: String, startNewSession: Boolean)

    interface EventListener2 {
        fun accepts(event: AnalyticEvent): Boolean

        fun track(event: AnalyticEvent)
    }
}
