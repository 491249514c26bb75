/*
 * Builds each analytics tracker by hand over a bare Application, outside the app's Koin graph, and
 * checks what it hands its SDK. Amplitude and Firebase logged events are cleared before each test
 * because getInstance returns the same SDK objects across tests. The Amplitude tests cover the
 * analytics_share user property for an existing install and the limitation that, once stored in
 * preferences, lets through only the event names in the allowed set. The Firebase tests pass an
 * event to every listener that accepts it, then check the event names and the value logged with
 * the purchase event.
 */
package analytics

import analytics.amplitude.AmplitudeAnalytics
import analytics.event.AnalyticEvent
import analytics.event.PurchaseEventProductInfo
import analytics.event.PurchaseSuccessEvent
import analytics.event.TrialPurchaseEvent
import android.app.Application
import android.content.Context
import app.analytics2.FirebaseAnalyticsTracker
import com.amplitude.api.Amplitude
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The analytics trackers, each over its SDK (stand-ins that send nothing but keep what they were given). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsTrackersTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * A yearly subscription in USD at 29.99, the value expected for the paid trial purchase.
     */
    private val product = PurchaseEventProductInfo("coin_id_year", "subs", "USD", 29.99)

    @Before
    fun setUp() {
        Amplitude.getInstance().loggedEvents.clear()
        FirebaseAnalytics.getInstance(app).loggedEvents.clear()
    }

    /**
     * Event names only, in the order the SDK received them.
     */
    private fun amplitudeEventNames() = Amplitude.getInstance().loggedEvents.map { it.first }

    @Test
    fun `an existing install gets full Amplitude analytics and its events are sent`() {
        val amplitude = AmplitudeAnalytics(app, emptySet())

        // With isNewInstall false the tracker sets full_analytics as the analytics_share user
        // property.
        amplitude.setupAnalyticLimitation(isNewInstall = false)
        // An anonymous AnalyticEvent with a null parameter; only the query parameter is read back.
        amplitude.track(object : AnalyticEvent("event_search_open", "query" to "denarius", "country" to null) {})

        assertEquals("full_analytics", Amplitude.getInstance().userProperties.getString("analytics_share"))
        assertEquals(listOf("event_search_open"), amplitudeEventNames())
        assertEquals("denarius", Amplitude.getInstance().loggedEvents.single().second!!.getString("query"))
    }

    @Test
    fun `limited Amplitude analytics send only the mandatory events`() {
        // commit, unlike apply, has written the limitation flag when it returns, before the
        // tracker is built.
        app.getSharedPreferences("AmplitudePreferences", Context.MODE_PRIVATE).edit()
            .putBoolean("AmplitudeAnalyticLimited", true).commit()
        // The second argument is the set of event names still sent under limitation.
        val amplitude = AmplitudeAnalytics(app, setOf("event_purchase_success"))

        amplitude.track(object : AnalyticEvent("event_search_open") {})
        amplitude.track(PurchaseSuccessEvent("banner_1", product, false, "onboarding"))

        assertEquals(listOf("event_purchase_success"), amplitudeEventNames())
    }

    @Test
    fun `a trial bought from a shown banner is reported to Firebase as a free trial with no revenue`() {
        val firebase = FirebaseAnalyticsTracker(app)
        val event = TrialPurchaseEvent("banner_1", product, true, "onboarding")

        // Every listener that accepts the event tracks it, in list order, so the logged names
        // follow the order of the listeners.
        firebase.eventListeners.filter { it.accepts(event) }.forEach { it.track(event) }

        val logged = FirebaseAnalytics.getInstance(app).loggedEvents
        assertEquals(listOf("start_trial", "purchase", "custom_all_purchases"), logged.map { it.first })
        // logged[1] is the purchase event; with the third flag true its value is 0.0.
        assertEquals(0.0, logged[1].second!!.getDouble("value"), 0.0)
    }

    @Test
    fun `a paid trial purchase is reported to Firebase as a started subscription at its price`() {
        val firebase = FirebaseAnalyticsTracker(app)
        val event = TrialPurchaseEvent("banner_1", product, false, "paywall")

        firebase.eventListeners.filter { it.accepts(event) }.forEach { it.track(event) }

        val logged = FirebaseAnalytics.getInstance(app).loggedEvents
        assertEquals(listOf("start_subscription", "purchase", "custom_all_purchases"), logged.map { it.first })
        // With that flag false the same product is reported at its full price, 29.99.
        assertEquals(29.99, logged[1].second!!.getDouble("value"), 0.0)
    }
}
