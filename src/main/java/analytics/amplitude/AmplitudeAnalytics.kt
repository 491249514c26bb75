/*
 * Sends analytics events and user properties to the Amplitude SDK singleton, with a per-install
 * switch that can cut events down to a mandatory set. The constructor loads the switch from shared
 * preferences and initialises Amplitude. setupAnalyticLimitation then decides, stores and reports
 * the switch. Until it runs, track uses the stored value from an earlier run, or false if none is
 * stored. Each setter turns its input into a string, int or boolean and sends it as its own
 * Identify call. EventForwarder sends purchase events back through track with the product id
 * added.
 */
package analytics.amplitude

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.core.content.edit
import analytics.event.AnalyticEvent
import analytics.event.PurchaseSuccessEvent
import analytics.event.UserUiState
import analytics.tracker.EventTracker
import coin.identifier.core.analytic.model.AnalyticTrackerType
import coin.identifier.core.analytic.model.CmpStatusAnalytic
import com.amplitude.api.Amplitude
import com.amplitude.api.Identify
import org.json.JSONObject
import timber.log.Timber
import kotlin.random.Random

/**
 * mandatoryEvents holds event names that are still sent while the install is limited; names are
 * compared exactly against AnalyticEvent.eventName.
 */
class AmplitudeAnalytics(
    app: Application,
    private val mandatoryEvents: Set<String>
) : AmplitudeAnalytics2 {

    override val type: AnalyticTrackerType
        get() = AnalyticTrackerType.AMPLITUDE

    /**
     * The single listener here forwards purchase events; it routes them through this class's
     * track, so the limitation rule applies to them too.
     */
    override val eventListeners: List<EventTracker.EventListener2> = listOf(EventForwarder())

    private val prefs: SharedPreferences =
        app.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE)
    /**
     * Reads the decision stored by an earlier setupAnalyticLimitation; when nothing is stored yet,
     * events are not limited.
     */
    private var limited: Boolean = prefs.getBoolean(PREF_KEY, false)

    init {
        Timber.tag(TAG).d("Start Amplitude")

        // Every other method reaches the SDK through Amplitude.getInstance(), so this
        // initialisation must happen before any track or setter call, which the init block
        // guarantees.
        Amplitude.getInstance()
            .initialize(app.applicationContext, API_KEY)
            .enableForegroundTracking(app)
            .trackSessionEvents(true)
            .enableLogging(false)
            .setLogLevel(Log.VERBOSE)
    }

    override fun track(event: AnalyticEvent) {
        // Null values are dropped here so that a parameter map made up only of nulls counts as
        // empty and takes the no-properties path below.
        val params = event.params.filterValues { it != null }.mapValues { it.value!! }
        val effectiveLimited: Boolean = limited

        val eventName = event.eventName
        // While limited, only mandatory names pass; for example a non-mandatory "screen_open" is
        // dropped, while a name in mandatoryEvents is still logged.
        if (effectiveLimited && eventName !in mandatoryEvents) {
            Timber.tag(TAG).d("Skip tracking event: name = $eventName, params = $params")
            return
        }

        Timber.tag(TAG).d("Track event: name = $eventName, params = $params")

        // Track plain event if there are no params
        if (params.isEmpty()) {
            // Sends no properties object at all rather than an empty JSONObject.
            Amplitude.getInstance().logEvent(eventName, null)
            return
        }

        // Track event with its params
        val amplitude = Amplitude.getInstance()
        val properties = JSONObject()
        for ((key, value) in event.params) {
            properties.put(key, value)
        }
        amplitude.logEvent(eventName, properties)
    }

    override fun setupAnalyticLimitation(isNewInstall: Boolean) {
        val isLimitationSetup = prefs.contains(PREF_KEY)
        Timber.tag(TAG).d("setupAnalyticLimitation: isLimitationSetup=$isLimitationSetup isNewInstall=$isNewInstall")
        if (isNewInstall) {
            // nextInt(100) yields 0..99, so randomValue is 1..100; with LIMIT_PERCENT 30, values
            // 31..100 mark the install as limited, about 70 of every 100 new installs, while 1..30
            // keep full analytics.
            val randomValue = Random.nextInt(100) + 1
            Timber.tag(TAG)
                .d("setupAnalyticLimitation: randomValue=$randomValue (limited > $LIMIT_PERCENT)")
            limited = randomValue > LIMIT_PERCENT
            prefs.edit { putBoolean(PREF_KEY, limited) }
            setUserProperty(
                ANALYTICS_SHARE_KEY,
                if (limited) ANALYTICS_LIMITED else ANALYTICS_FULL
            )
        } else {
            // An existing install with no stored decision is never limited; storing false means
            // later launches take the already-set branch.
            if (!isLimitationSetup) {
                limited = false
                prefs.edit { putBoolean(PREF_KEY, limited) }
                setUserProperty(
                    ANALYTICS_SHARE_KEY,
                    if (limited) ANALYTICS_LIMITED else ANALYTICS_FULL
                )
            } else {
                // limited already holds the stored value from construction; the user property is
                // sent again so Amplitude matches the local flag.
                setUserProperty(
                    ANALYTICS_SHARE_KEY,
                    if (limited) ANALYTICS_LIMITED else ANALYTICS_FULL
                )
            }
        }
    }

    override fun setUserId(userId: String, startNewSession: Boolean) {
       Timber.tag(TAG).d("setUserId: userId = $userId, startNewSession = $startNewSession")
       val amplitude = Amplitude.getInstance()
       amplitude.setUserId(userId, startNewSession)
    }

    override fun setOfferParams(
        specialOffer: Boolean,
        launchOffer: Boolean,
        launchOfferCount: Int,
        launchOfferFrequency: Int,
        launchOfferDelay: Long
    ) {
        // Booleans are sent as 1 or 0 integer properties.
        setIntUserProperty(if (specialOffer) 1 else 0, SPECIAL_OFFER_KEY)
        setIntUserProperty(if (launchOffer) 1 else 0, LAUNCH_OFFER_KEY)
        setIntUserProperty(launchOfferCount, LAUNCH_OFFER_COUNT_KEY)
        setIntUserProperty(launchOfferFrequency, LAUNCH_OFFER_FREQUENCY_KEY)
        // toInt keeps only the low 32 bits, so a delay outside the Int range wraps to a different
        // number.
        setIntUserProperty(launchOfferDelay.toInt(), LAUNCH_OFFER_DELAY_KEY)
    }

    override fun setAbtestPricetest(value: Int) {
        setIntUserProperty(value, ABTEST_PRICETEST_KEY)
    }

    override fun setCollectionsLimit(limit: UserUiState) {
        // Empty gives "unlimited_col"; a loaded state with maxCount 5 gives "limited_col_5_lt".
        setUserProperty(
            COLLECTIONS_LIMIT_KEY,
            limitValue(limit, "unlimited_col", "limited_col_%d_lt")
        )
    }

    override fun setCoinsLimit(limit: UserUiState) {
        setUserProperty(
            COINS_LIMIT_KEY,
            limitValue(limit, "unlimited_coi", "limited_coi_%d_lt")
        )
    }

    override fun setIdentificationsLimit(limit: UserUiState) {
        setUserProperty(
            IDENTIFICATIONS_LIMIT_KEY,
            limitValue(limit, "unlimited_id", "limited_id_%d_lt")
        )
    }

    override fun setAppLanguage(langCode: String) {
        setUserProperty(APP_LANGUAGE_KEY, langCode)
    }

    override fun setCmpStatus(status: CmpStatusAnalytic) {
        // The when has no else branch, so a new CmpStatusAnalytic value stops compilation until it
        // gets a string here.
        val value = when (status) {
            CmpStatusAnalytic.UNKNOWN -> "unknown"
            CmpStatusAnalytic.REQUIRED -> "required"
            CmpStatusAnalytic.NOT_REQUIRED -> "notRequired"
            CmpStatusAnalytic.OBTAINED -> "obtained"
        }
        setUserProperty(CMP_STATUS_KEY, value)
    }

    override fun setCmpShow(cmpFromSettings: Boolean) {
        // true maps to "settings", false to "start".
        setUserProperty(CMP_SHOW_KEY, if (cmpFromSettings) "settings" else "start")
    }

    override fun setAbtestOnboardingSurveyStep(abtestOnboardingSurveyStep: Boolean) {
        setBooleanUserProperty(ABTEST_ONBOARDING_SURVEY_STEP_KEY, abtestOnboardingSurveyStep)
    }

    override fun setAppTheme(darkTheme: Boolean) {
        setUserProperty(APP_THEME_KEY, if (darkTheme) "dark" else "light")
    }

    override fun setAndControlGroup(value: Int) {
        setIntUserProperty(value, AND_CONTROL_GROUP_KEY)
    }

    override fun setPushNotificationsAlert(status: String) {
        setUserProperty(PUSH_NOTIFICATIONS_ALERT_KEY, status)
    }

    override fun setGiftGuideAlert(status: Boolean) {
        setBooleanUserProperty(GIFT_GUIDE_ALERT_KEY, status)
    }

    override fun setGiftGuideTime(status: Int) {
        setIntUserProperty(status, GIFT_GUIDE_TIME_KEY)
    }

    private fun setUserProperty(key: String, value: String) {
        Timber.tag(TAG).d("setUserProperty: $key = $value")
        val amplitude = Amplitude.getInstance()
        val identify = Identify()
        identify.set(key, value)
        amplitude.identify(identify)
    }

    /**
     * Unlike the string and boolean helpers, this one takes the value first and the key second, so
     * call sites must keep that order.
     */
    private fun setIntUserProperty(value: Int, key: String) {
        Timber.tag(TAG).d("setUserProperty: $key = $value")
        val amplitude = Amplitude.getInstance()
        val identify = Identify()
        identify.set(key, value)
        amplitude.identify(identify)
    }

    /**
     * Sends a real boolean property, not the 1/0 integers used in setOfferParams.
     */
    private fun setBooleanUserProperty(key: String, value: Boolean) {
        Timber.tag(TAG).d("setUserProperty: $key = $value")
        val amplitude = Amplitude.getInstance()
        val identify = Identify()
        identify.set(key, value)
        amplitude.identify(identify)
    }

    /**
     * The when is an expression with no else branch, so these two cases cover UserUiState;
     * limitedText gets maxCount through String.format.
     */
    private fun limitValue(l: UserUiState, unlimitedText: String, limitedText: String): String {
        return when (l) {
            UserUiState.UserUiStateEmpty -> unlimitedText
            is UserUiState.UserUiStateLoaded -> limitedText.format(l.maxCount)
        }
    }

    inner class EventForwarder : EventTracker.EventListener2 {
        /**
         * track below casts to PurchaseSuccessEvent, so it must only be called for events this
         * method accepted, or the cast throws.
         */
        override fun accepts(event: AnalyticEvent): Boolean {
            return event is PurchaseSuccessEvent
        }

        override fun track(event: AnalyticEvent) {
            // A fresh anonymous event carries a copy of the params, so adding sub_id does not
            // change the original event's map.
            val e = object : AnalyticEvent(event.eventName) {}
            e.params.putAll(event.params)
            // Adds the purchased product id under "sub_id"; if the original params already had
            // that key, it is overwritten.
            e.params[SUB_ID_KEY] = (event as PurchaseSuccessEvent).productInfo.productId
            this@AmplitudeAnalytics.track(e)
        }
    }

    companion object {
        private const val API_KEY = "AMPLITUDE_API_KEY_PLACEHOLDER"
        private const val ANALYTICS_SHARE_KEY = "analytics_share"
        private const val ANALYTICS_FULL = "full_analytics"
        private const val ANALYTICS_LIMITED = "limited"
        private const val PREF_KEY = "AmplitudeAnalyticLimited"
        /**
         * randomValue values above this number make a new install limited.
         */
        private const val LIMIT_PERCENT = 30
        private const val SHARED_PREFS_NAME = "AmplitudePreferences"
        private const val SPECIAL_OFFER_KEY = "special_offer"
        private const val LAUNCH_OFFER_KEY = "launch_offer"
        private const val LAUNCH_OFFER_COUNT_KEY = "launch_offer_count"
        private const val LAUNCH_OFFER_FREQUENCY_KEY = "launch_offer_frequency"
        private const val LAUNCH_OFFER_DELAY_KEY = "launch_offer_delay"
        private const val ABTEST_PRICETEST_KEY = "abtest_pricetest"
        private const val COLLECTIONS_LIMIT_KEY = "collections_limit"
        private const val COINS_LIMIT_KEY = "coins_limit"
        private const val IDENTIFICATIONS_LIMIT_KEY = "identifications_limit"
        private const val APP_LANGUAGE_KEY = "app_language"
        private const val CMP_STATUS_KEY = "cmp_status"
        private const val CMP_SHOW_KEY = "cmp_show"
        private const val ABTEST_ONBOARDING_SURVEY_STEP_KEY = "abtest_onboarding_survey_step"
        private const val APP_THEME_KEY = "app_theme"
        private const val AND_CONTROL_GROUP_KEY = "and_control_group"
        private const val PUSH_NOTIFICATIONS_ALERT_KEY = "push_notifications_alert"
        private const val GIFT_GUIDE_ALERT_KEY = "gift_guide_alert"
        private const val GIFT_GUIDE_TIME_KEY = "gift_guide_time"
        private const val SUB_ID_KEY = "sub_id"
        private const val TAG = "AmplitudeAnalytics"
    }
}
