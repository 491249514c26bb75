/*
 * Exercises the dynamic paywall in two ways: through MainActivity's navigation graph with real
 * views, and through its view model taken from Koin, by reading the last command it queued. For
 * the screen test the device is first made online through Robolectric's connectivity shadow and
 * the billing connection is registered. The purchase then ends at the billing-unavailable message,
 * and the user stays not premium. For the view-model test the network watch is left unregistered,
 * so a purchase reads the device as offline, while a purchase event sent to BillingEvents turns
 * the user into a subscriber.
 */
package app.subscription.ui

import android.net.ConnectivityManager
import androidx.lifecycle.SavedStateHandle
import app.auth3.testPurchase
import app.navigation3.NavigationCommand
import app.subscription.SubscriptionResult
import app.subscription.SubscriptionResultKey
import billing.BillingEvents
import coin.identifier.app.providers.BillingProduct
import org.koin.core.parameter.parametersOf
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import billing.connection.BillingConnection
import coin.identifier.app.ManifestAppRunner
import coin.identifier.app.R
import coin.identifier.app.endAppStart
import coin.identifier.app.SignedInBackend
import coin.identifier.app.StoreWithoutUpdate
import coin.identifier.app.startMain
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import repository.PremiumStateRepository
import subscriptionroutes.DynamicSubscriptionRoute

/** The native paywall on MainActivity's graph: the offers come from the billing, which answers unpaid here. */
@RunWith(ManifestAppRunner::class)
@org.robolectric.annotation.Config(shadows = [StoreWithoutUpdate::class], instrumentedPackages = ["com.google.android.play.core.appupdate"])
class DynamicSubscriptionTest {

    /**
     * Built with the test instance, before any test body, and stopped in tearDown.
     */
    private val backend = SignedInBackend()
    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() {
        backend.stop()
        endAppStart()
    }

    /**
     * Waits for up to 10 seconds of wall-clock time, advancing the main looper by 100 ms per
     * round. The condition is checked first, so the looper is not idled at all when it already
     * holds. A timeout returns silently and leaves the failure to the next assertion.
     */
    private fun awaitMain(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    @Test
    fun `the paywall offers the yearly plan and the trial, and buying ends at the billing's answer with the user not premium`() {
        // The device is online (the app registers its network watch when its activity starts).
        val connectivity = koin.get<android.content.Context>().getSystemService(ConnectivityManager::class.java)
        // Gives the active network the INTERNET capability before the connection is registered, so
        // registering reads the device as online.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        val network = koin.get<BillingConnection>()
        network.register()
        // The paywall is only opened once the billing connection reports connected.
        awaitMain { network.isConnected() }

        val activity = startMain()
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        val nav = activity.navController
        nav.navigate(DynamicSubscriptionRoute(SubscriptionSource.MAIN))
        // Looks the title up through the activity on each call; it stays null until the paywall's
        // view is attached.
        val title = { activity.findViewById<TextView>(R.id.textTitleSubs001)?.text?.toString() }
        awaitMain { title() != null }

        // The yearly offer's price is shown first.
        assertEquals("Only \$24.99", title())
        activity.findViewById<SwitchCompat>(R.id.freeTrialSwitch).performClick()
        // Switching the free trial on changes the title to the trial offer; the wait ends on any
        // change, and the next line checks the text.
        awaitMain { title() != "Only \$24.99" }
        assertEquals("3 days free, then \$4.99", title())

        activity.findViewById<TextView>(R.id.buttonSubscribePremium).performClick()
        // The message dialog is found by its tag among host's child fragments; the cast yields
        // null while no such fragment exists.
        val message = { host.childFragmentManager.findFragmentByTag("AlertMessageDialog") as DialogFragment? }
        awaitMain { message() != null }
        // No store app here: billing is not connected, so the screen says so and offers to try again.
        assertEquals(activity.getString(R.string.billing_unavailable_title), message()!!.requireArguments()
            .getParcelable<TrialOfferBanner>("AlertMessage")!!.title.let { (it as app.navigation3.UiText.ResText).resId }.let(activity::getString))
        // The paywall stays the current destination beneath the message.
        assertTrue(nav.currentDestination!!.route!!.contains("DynamicSubscriptionRoute"))
        assertFalse(koin.get<PremiumStateRepository>().isPremium())
    }

    /**
     * Builds a fresh view model on each call; the SavedStateHandle supplies the source under
     * subscriptionSource and a null event.
     */
    private fun paywall(source: SubscriptionSource) = koin.get<DynamicSubscriptionViewModel> {
        parametersOf(SavedStateHandle(mapOf("subscriptionSource" to source, "event" to null)))
    }

    @Test
    fun `offline the purchase stops at the no-internet message, a subscriber leaves without buying, and a limit paywall reports back`() {
        // The network watch is not registered: the app reads the device as offline.
        val offline = paywall(SubscriptionSource.MAIN)
        offline.purchaseProduct(null)
        // commands.value holds the last queued command; the cast throws ClassCastException if it
        // is not an error message.
        assertTrue((offline.commandQueue.commands.value as NavigationCommand.ShowErrorMessage).throwable is errors.NoConnectionError)

        // Leaving a limit paywall tells the limit screen that nothing was bought.
        val limit = paywall(SubscriptionSource.CHATBOT_LIMIT)
        limit.onStart()
        // On start, a CHATBOT_LIMIT paywall with no purchase queues a back step that carries false
        // for its source.
        assertEquals(NavigationCommand.BackWithResult(SubscriptionResultKey, SubscriptionResult(SubscriptionSource.CHATBOT_LIMIT, false)), limit.commandQueue.commands.value)

        // A subscriber (the test's own purchase) is let through at once, offline too.
        koin.get<BillingEvents>().onSubscriptionPurchase(testPurchase(BillingProduct.Subs.YEARLY_25.id), isRestore = false)
        limit.purchaseProduct(null)
        // Now the same paywall returns true instead of buying.
        assertEquals(NavigationCommand.BackWithResult(SubscriptionResultKey, SubscriptionResult(SubscriptionSource.CHATBOT_LIMIT, true)), limit.commandQueue.commands.value)
        val main = paywall(SubscriptionSource.MAIN)
        main.purchaseProduct(null)
        // A MAIN paywall lets the subscriber through with a plain Back, which carries no result.
        assertEquals(NavigationCommand.Back, main.commandQueue.commands.value)
    }
}
