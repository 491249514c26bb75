/*
 * Resolves analytics entry points from the app's Koin graph and checks where each kind of event
 * ends up: a chatbot screen view, a purchase success and a user id. Amplitude and Firebase logged
 * events are cleared first, AppsFlyer calls are captured by a Timber tree that parses the
 * tracker's log lines, and Qonversion's custom user id property is read back. The expected lists
 * also fix the order in which each tracker received its events.
 */
package analytics

import analytics.event.PurchaseEventProductInfo
import analytics.event.PurchaseSuccessEvent
import analytics.userid.CollectionViewModel
import android.app.Application
import coin.identifier.app.ManifestAppRunner
import coin.identifier.app.endAppStart
import coin.identifier.features.chatbot.ui.analytic.IChatBotAnalyticEventsTracker
import com.amplitude.api.Amplitude
import com.google.firebase.analytics.FirebaseAnalytics
import com.qonversion.android.sdk.Qonversion
import com.qonversion.android.sdk.dto.properties.QUserPropertyKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import timber.log.Timber

/** The analytics service of the app's graph, over the trackers (their SDKs send nothing here). */
@RunWith(ManifestAppRunner::class)
class AnalyticsServiceTest {

    /**
     * A getter, so the current Robolectric application is fetched on each use.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = endAppStart()

    @Test
    fun `a feature's event goes to Amplitude only, a purchase to the trackers it names, the user id to all`() {
        val koin = GlobalContext.get()
        Amplitude.getInstance().loggedEvents.clear()
        FirebaseAnalytics.getInstance(app).loggedEvents.clear()
        // AppsFlyer is the real SDK: what the tracker hands it is read from the tracker's log.
        val appsFlyerEvents = mutableListOf<String>()
        // Keeps only lines tagged AppsflyerAnalytics that start with Tracking event, and takes the
        // text between name = and the next comma: a line reading Tracking event name = all_subs,
        // value = 1 adds all_subs.
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                if (tag == "AppsflyerAnalytics" && message.startsWith("Tracking event")) appsFlyerEvents += message.substringAfter("name = ").substringBefore(",")
            }
        })

        koin.get<IChatBotAnalyticEventsTracker>().logChatBotScreenViewed()
        koin.get<AnalyticEventTracker>().trackPurchaseEvent(PurchaseSuccessEvent("banner_1", PurchaseEventProductInfo("coin_id_year", "subs", "USD", 29.99), false, "paywall"))
        // The id must reach all three SDKs, as the last check shows.
        koin.get<CollectionViewModel>().trackUserId("42", startNewSession = false)

        // Amplitude's listener sends the purchase again with its sub_id.
        assertEquals(listOf("view_chatbot_screen", "event_purchase_success", "event_purchase_success"), Amplitude.getInstance().loggedEvents.map { it.first })
        assertEquals("coin_id_year", Amplitude.getInstance().loggedEvents.last().second!!.getString("sub_id"))
        assertEquals(listOf("event_purchase_success", "purchase", "custom_all_purchases"), FirebaseAnalytics.getInstance(app).loggedEvents.map { it.first })
        assertEquals(listOf("event_purchase_success", "all_subs"), appsFlyerEvents)
        assertEquals(listOf("42", "42", "42"), listOf(Amplitude.getInstance().userId, FirebaseAnalytics.getInstance(app).userId, Qonversion.shared.userProperty(QUserPropertyKey.CustomUserId)))
    }
}
