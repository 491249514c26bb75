package coin.identifier.features.onboarding.ui.analytic

/** Analytics of the onboarding and the login screen (OnboardingAnalyticEventsTrackerImpl sends them). */
interface IOnboardingAnalyticEventsTracker {

    fun trackOnboardingScreenShown(step: Int)

    fun trackRegistrationScreenViewed()

    fun trackStartRegistrationContinued()
}
