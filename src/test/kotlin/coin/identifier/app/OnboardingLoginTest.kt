/*
 * Follows a new user's start from the launcher: the login screen, Continue without an account, the
 * onboarding pager, and the paywall at its end. @Before starts the app from the manifest with no
 * data uri and waits until the login layout is visible. The tests then clear the stored token, so
 * any token seen afterwards must come from the Continue click. The second test stops the server
 * before Continue to drive the failure path.
 */
package coin.identifier.app

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.toRoute
import androidx.viewpager2.widget.ViewPager2
import app.auth2.TokenStorage
import app.main.callbacks.MainFragment
import app.splash.OnboardingLoginFragment
import app.subscription.ui.DynamicSubscriptionFragment
import coin.identifier.app.view.activity.main.MainActivity
import coin.identifier.features.onboarding.ui.OnboardingFragment
import org.robolectric.annotation.Config
import app.onboarding.data.OnboardingFirstLaunchRepository
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import kotlinx.coroutines.runBlocking
import onboardingroutes.OnboardingLoginRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import paywall.PaywallEvent

/** A new user's first screens on MainActivity's graph from the launcher: the login screen, the onboarding pages, the paywall. */
@RunWith(ManifestAppRunner::class)
@Config(shadows = [StoreWithoutUpdate::class], instrumentedPackages = ["com.google.android.play.core.appupdate"])
class OnboardingLoginTest {

    /**
     * Built with the test instance, so its Koin overrides for the token cipher and the sign-in
     * factory are loaded before the screens use them.
     */
    private val backend = SignedInBackend()
    private val koin get() = GlobalContext.get()
    private lateinit var activity: MainActivity
    private val nav: NavController get() = activity.navController

    @Before
    fun showLogin() {
        activity = startFromManifest(uri = null).activity
        awaitMain { loginScreen()?.binding?.loginLayout?.isVisible == true }
    }

    @After
    fun tearDown() {
        backend.stop()
        endAppStart()
    }

    private fun awaitMain(done: () -> Boolean) = awaitUntil(done)

    private fun current(): Fragment? = activity.shownScreen()

    private fun loginScreen() = current() as? OnboardingLoginFragment

    /**
     * Hides the androidx isVisible within this class: a view counts as visible only when VISIBLE
     * and with an alpha above 0, so a layout faded to alpha 0 still counts as hidden.
     */
    private val View.isVisible get() = visibility == View.VISIBLE && alpha > 0f

    @Test
    fun `a new user continues without an account, gets a backend token, and goes through the onboarding to the paywall`() {
        // The start's sync may have fetched a token already: Continue gets one of its own.
        runBlocking { koin.get<TokenStorage>().clearToken() }
        loginScreen()!!.binding.continueBtn.performClick()
        awaitMain { current() is OnboardingFragment }
        // Continue fetched a token and stored it.
        assertNotNull(koin.get<TokenStorage>().getToken())
        // The login screen left the back stack.
        assertNull(nav.previousBackStackEntry)

        val onboarding = current() as OnboardingFragment
        val pager = onboarding.requireView().findViewById<ViewPager2>(R.id.onboardingViewPager)
        val continueBtn = onboarding.requireView().findViewById<View>(R.id.continueBtn)
        awaitMain { pager.adapter?.itemCount == 3 }
        // Continue moves to pages 1 and 2; each step waits until the view model and the pager
        // agree on the page.
        for (page in 1..2) {
            continueBtn.performClick()
            awaitMain { onboarding.viewModel.selectedPage.value == page && pager.currentItem == page }
            assertEquals(page, pager.currentItem)
        }
        // The onboarding is not yet marked shown while the user is on the last page.
        assertFalse(runBlocking { koin.get<OnboardingFirstLaunchRepository>().isOnboardingShown() })

        // The last step ends the onboarding: a user without premium gets the onboarding paywall.
        continueBtn.performClick()
        // The third Continue, on page 2, ends the onboarding.
        awaitMain { nav.currentDestination?.hasRoute(PaywallEvent::class) == true }
        assertEquals(PaywallEvent(SubscriptionSource.ONBOARDING, null), nav.currentBackStackEntry!!.toRoute<PaywallEvent>())
        // Only now, once the onboarding has ended, is it marked shown.
        assertTrue(runBlocking { koin.get<OnboardingFirstLaunchRepository>().isOnboardingShown() })

        // The native paywall shows; closing it reaches the main screen, with nothing behind it.
        awaitMain { current() is DynamicSubscriptionFragment && current()!!.view?.findViewById<View>(R.id.imgClose) != null }
        current()!!.requireView().findViewById<View>(R.id.imgClose).performClick()
        awaitMain { current() is MainFragment }
        assertEquals(listOf("MainRoute"), nav.currentBackStack.value.mapNotNull { it.destination.label })
    }

    @Test
    fun `a sign-in that cannot reach the backend leaves the user on the login screen with the error shown`() {
        val login = loginScreen()!!
        runBlocking { koin.get<TokenStorage>().clearToken() }
        // Stops only the server and not the whole backend, so tearDown still clears the system
        // property; the sign-in request then cannot connect.
        backend.server.stop()
        login.binding.continueBtn.performClick()
        // The error shows as a dialog fragment in the login screen's parent fragment manager,
        // found by its tag.
        awaitMain { login.parentFragmentManager.findFragmentByTag("ErrorDialogFragment") != null }
        assertTrue(nav.currentDestination!!.hasRoute(OnboardingLoginRoute::class))
        assertNotNull(login.parentFragmentManager.findFragmentByTag("ErrorDialogFragment"))
        // No token was stored, and the user stays on the login route with its layout visible.
        assertNull(koin.get<TokenStorage>().getToken())
        assertTrue(login.binding.loginLayout.isVisible)
    }
}
