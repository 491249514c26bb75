package coin.identifier.app

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import androidx.navigation.toRoute
import androidx.viewpager2.widget.ViewPager2
import app.auth2.TokenStorage
import app.onboarding.data.OnboardingFirstLaunchRepository
import app.splash.OnboardingLoginFragment
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import coin.identifier.features.onboarding.ui.OnboardingFragment
import coin.identifier.features.onboarding.ui.login.OnboardingLoginViewModel.LoginProvider
import kotlinx.coroutines.runBlocking
import mainroutes.MainRoute
import onboardingroutes.OnboardingLoginRoute
import onboardingroutes.OnboardingRoute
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
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import paywall.PaywallEvent
import java.time.Duration

/** A new user's first screens (job 2): the login screen, then the onboarding pages, then the paywall. */
@RunWith(ManifestAppRunner::class)
class OnboardingLoginTest {

    private val backend = SignedInBackend()
    private val koin get() = GlobalContext.get()
    private lateinit var activity: AppCompatActivity
    private lateinit var host: NavHostFragment
    private val nav: NavController get() = host.navController

    /** MainActivity's destinations for these routes; the paywall (job 17) and the main screen stand as empty screens. */
    @Before
    fun showLogin() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.Theme_CoinID)
        activity = controller.setup().get()
        host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        nav.graph = nav.createGraph(startDestination = OnboardingLoginRoute) {
            fragment<OnboardingLoginFragment, OnboardingLoginRoute>()
            fragment<OnboardingFragment, OnboardingRoute>()
            fragment<Fragment, PaywallEvent>()
            fragment<Fragment, MainRoute>()
        }
        awaitMain { loginScreen()?.binding?.loginLayout?.isVisible == true }
    }

    @After
    fun tearDown() {
        backend.stop()
        endAppStart()
    }

    private fun awaitMain(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    private fun current(): Fragment? = host.childFragmentManager.primaryNavigationFragment

    private fun loginScreen() = current() as? OnboardingLoginFragment

    private val View.isVisible get() = visibility == View.VISIBLE && alpha > 0f

    @Test
    fun `a new user continues without an account, gets a backend token, and goes through the onboarding to the paywall`() {
        assertNull(koin.get<TokenStorage>().getToken())
        loginScreen()!!.binding.continueBtn.performClick()
        awaitMain { current() is OnboardingFragment }
        assertNotNull(koin.get<TokenStorage>().getToken())
        // The login screen left the back stack.
        assertNull(nav.previousBackStackEntry)

        val onboarding = current() as OnboardingFragment
        val pager = onboarding.requireView().findViewById<ViewPager2>(R.id.onboardingViewPager)
        val continueBtn = onboarding.requireView().findViewById<View>(R.id.continueBtn)
        awaitMain { pager.adapter?.itemCount == 3 }
        for (page in 1..2) {
            continueBtn.performClick()
            awaitMain { onboarding.viewModel.selectedPage.value == page && pager.currentItem == page }
            assertEquals(page, pager.currentItem)
        }
        assertFalse(runBlocking { koin.get<OnboardingFirstLaunchRepository>().isOnboardingShown() })

        // The last step ends the onboarding: a user without premium gets the onboarding paywall.
        continueBtn.performClick()
        awaitMain { nav.currentDestination?.hasRoute(PaywallEvent::class) == true }
        assertEquals(PaywallEvent(SubscriptionSource.ONBOARDING, null), nav.currentBackStackEntry!!.toRoute<PaywallEvent>())
        assertTrue(runBlocking { koin.get<OnboardingFirstLaunchRepository>().isOnboardingShown() })
    }

    @Test
    fun `a sign-in that cannot run leaves the user on the login screen with the error shown`() {
        val login = loginScreen()!!
        // Google's credential sheet needs the current activity, which nothing has given the app's ActivityProvider.
        login.viewModel.handleLogin(LoginProvider.GOOGLE, activity)
        awaitMain { login.childFragmentManager.findFragmentByTag("ErrorDialogFragment") != null || login.parentFragmentManager.findFragmentByTag("ErrorDialogFragment") != null }
        assertTrue(nav.currentDestination!!.hasRoute(OnboardingLoginRoute::class))
        assertNotNull(login.parentFragmentManager.findFragmentByTag("ErrorDialogFragment"))
        assertNull(koin.get<TokenStorage>().getToken())
        assertTrue(login.binding.loginLayout.isVisible)
    }
}
