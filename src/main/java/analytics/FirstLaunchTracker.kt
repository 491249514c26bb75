/*
 * Forwards a fixed first-launch event name to the injected analytics tracker.
 */
package analytics

class FirstLaunchTracker(private val analyticEventTracker: AnalyticEventTracker) : AppLaunchListener {

    override fun trackFirstLaunch() {
        analyticEventTracker.trackEvent("event_first_launch")
    }

}
