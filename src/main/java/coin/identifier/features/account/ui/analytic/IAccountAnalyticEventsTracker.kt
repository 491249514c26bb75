package coin.identifier.features.account.ui.analytic

import analytics.AnalyticEventTracker

/** The account screen's analytics events. */
interface IAccountAnalyticEventsTracker {

    enum class RegistrationType { GOOGLE, FACEBOOK }

    fun trackScreenOpened()

    fun trackRegistration(type: RegistrationType)
}

/** Sends the account screen's events through the app's tracker. */
class AccountAnalyticEventsTracker(private val tracker: AnalyticEventTracker) : IAccountAnalyticEventsTracker {

    override fun trackScreenOpened() = tracker.trackEvent("account_screen_opened")

    override fun trackRegistration(type: IAccountAnalyticEventsTracker.RegistrationType) =
        tracker.trackEvent("account_registration_${type.name.lowercase()}")
}
