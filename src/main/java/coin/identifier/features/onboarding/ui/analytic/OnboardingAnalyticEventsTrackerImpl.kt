/*
 * Reports onboarding analytics by forwarding each call to the shared AnalyticEventTracker under a
 * fixed event name; only the screen-shown event carries a parameter, the step number, which is
 * passed unchanged.
 */
package coin.identifier.features.onboarding.ui.analytic

import analytics.AnalyticEventTracker

internal class OnboardingAnalyticEventsTrackerImpl(
    private val tracker: AnalyticEventTracker,
) : IOnboardingAnalyticEventsTracker {

    override fun trackOnboardingScreenShown(step: Int) {
        tracker.trackEvent(
            eventName = "onboarding_screen_show",
            "step" to step,
        )
    }

    override fun trackRegistrationScreenViewed() {
        tracker.trackEvent(
            eventName = "view_start_reg_scr",
        )
    }

    override fun trackStartRegistrationContinued() {
        tracker.trackEvent(
            eventName = "start_reg_continue",
        )
    }
}
