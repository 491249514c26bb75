package analytics.appsflyer

import analytics.event.AnalyticEvent
import analytics.tracker.EventTracker
import android.app.Activity
import kotlinx.coroutines.flow.StateFlow

/** The AppsFlyer tracker: attribution starts with the first activity, and a deep link it resolves waits in [deepLinkFlow]. */
interface AnalyticTracker : EventTracker {

    /** The pending deep link's values, or null. */
    val deepLinkFlow: StateFlow<Map<String, String>?>

    fun clearDeepLink()

    fun trackEvent(name: String, vararg params: Pair<String, Any?>) = track(object : AnalyticEvent(name, *params) {})

    fun start(activity: Activity)
}
