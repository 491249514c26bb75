package analytics.amplitude

import analytics.event.UserUiState
import analytics.tracker.EventTracker
import coin.identifier.core.analytic.model.CmpStatusAnalytic

/** The Amplitude tracker, which also keeps the user properties (offers, limits, A/B groups, consent, theme). */
interface AmplitudeAnalytics2 : EventTracker {

    /** A new install is put into the limited share of users or not, once; later starts keep the choice. */
    fun setupAnalyticLimitation(isNewInstall: Boolean)

    fun setOfferParams(specialOffer: Boolean, launchOffer: Boolean, launchOfferCount: Int, launchOfferFrequency: Int, launchOfferDelay: Long)

    fun setAbtestPricetest(value: Int)

    fun setCollectionsLimit(limit: UserUiState)

    fun setCoinsLimit(limit: UserUiState)

    fun setIdentificationsLimit(limit: UserUiState)

    fun setAppLanguage(langCode: String)

    fun setCmpStatus(status: CmpStatusAnalytic)

    fun setCmpShow(cmpFromSettings: Boolean)

    fun setAbtestOnboardingSurveyStep(abtestOnboardingSurveyStep: Boolean)

    fun setAppTheme(darkTheme: Boolean)

    fun setAndControlGroup(value: Int)

    fun setPushNotificationsAlert(status: String)

    fun setGiftGuideAlert(status: Boolean)

    fun setGiftGuideTime(status: Int)
}
