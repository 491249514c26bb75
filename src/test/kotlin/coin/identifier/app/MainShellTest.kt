/*
 * Drives MainActivity's main screen under Robolectric against the test backend and asserts on two
 * levels of navigation. The activity's NavController holds the main screen and the routes it
 * opens. A tab host inside the main screen has its own NavController, and that controller's
 * primary navigation fragment is the shown tab. Each test starts the app in @Before, clicks real
 * views found by id, and waits before asserting because fragment transactions and navigation
 * settle on the main looper. @After stops the server and clears the process-wide state the start
 * left, so the next test can start the app again.
 */
package coin.identifier.app

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.toRoute
import androidx.viewpager2.widget.ViewPager2
import app.main.callbacks.MainFragment
import app.subscription.ui.DynamicSubscriptionFragment
import coin.identifier.app.view.activity.main.MainActivity
import coin.identifier.app.view.fragment.main.MainTabUi
import coin.identifier.app.view.fragment.main.home.HomeTabFragment
import coin.identifier.app.view.fragment.main.mycoins.MyCoinsTabFragment
import coin.identifier.app.view.fragment.main.mycoins.MyCoinsTabUi
import coin.identifier.core.navigation.route.identification.CaptureCoinSource
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import paywall.PaywallEvent
import route.identification.CaptureCoinsRoute

/**
 * The main screen on MainActivity's graph from the launcher: the bottom navigation switches the tab host between
 * Home and My coins, the camera button opens capture, and the tabs' upgrade entries open the paywall.
 */
@RunWith(ManifestAppRunner::class)
@Config(shadows = [StoreWithoutUpdate::class], instrumentedPackages = ["com.google.android.play.core.appupdate"])
class MainShellTest {

    private val backend = SignedInBackend()
    private lateinit var activity: MainActivity
    /**
     * A getter rather than a stored value, so it reads the navController of the activity assigned
     * in showMain; reading it before then throws, because activity is lateinit.
     */
    private val nav: NavController get() = activity.navController

    @Before
    fun showMain() {
        activity = startMain()
        // Waits for both the inner graph's destination and the shown tab's view, because the tests
        // below read that destination and call requireView on the tab without waiting again.
        awaitUntil { activity.tabHost()?.navController?.currentDestination != null && shownTab()?.view != null }
    }

    @After
    fun tearDown() {
        // The server stops first; endAppStart then clears the Glide, Koin, androidx.startup and
        // WorkManager singletons that the next test's start would otherwise find still set.
        backend.stop()
        endAppStart()
    }

    /**
     * Casts whatever the activity shows, so it throws while capture or the paywall is on top; it
     * is called only after a wait for the main screen.
     */
    private fun main() = activity.shownScreen() as MainFragment

    private fun bottomNavigation() = main().requireView().findViewById<BottomNavigationView>(R.id.navigationView)

    /**
     * The tab host's primary navigation fragment is the fragment of the inner graph's current
     * destination; it is null until the tab host exists, which is why the waits read it with safe
     * calls.
     */
    private fun shownTab(): Fragment? = activity.tabHost()?.childFragmentManager?.primaryNavigationFragment

    private fun awaitPaywall(source: SubscriptionSource) {
        awaitUntil { activity.shownScreen() is DynamicSubscriptionFragment }
        // The whole route is decoded with toRoute and compared, so both the source and the second
        // argument, null on every path here, must match.
        assertEquals(PaywallEvent(source, null), nav.currentBackStackEntry!!.toRoute<PaywallEvent>())
    }

    @Test
    fun `the bottom navigation switches between the home and my coins tabs`() {
        assertEquals(R.id.homeTabFragment, activity.tabHost()!!.navController.currentDestination!!.id)
        assertTrue(shownTab() is HomeTabFragment)

        bottomNavigation().findViewById<View>(R.id.myCoinsTabFragment).performClick()
        awaitUntil { shownTab() is MyCoinsTabFragment }
        // The view model's selectedTabs must follow the bottom navigation click, so the tab state
        // and the shown fragment are checked against each other.
        assertEquals(MainTabUi.MY_COINS, main().viewModel.selectedTabs.value)
        assertEquals(R.id.myCoinsTabFragment, bottomNavigation().selectedItemId)
        val pager = shownTab()!!.requireView().findViewById<ViewPager2>(R.id.pager)
        // My coins holds three pages; the explore test below expects MyCoinsTabUi.EXPLORE.position
        // to be one of them.
        assertEquals(3, pager.adapter!!.itemCount)
        // The upgrade button stands beside the tab titles, not over the last one (Explore).
        val tabs = shownTab()!!.requireView().findViewById<View>(R.id.tabs)
        // The tab strip must have been laid out (a width above 0) and must end at or left of the
        // upgrade button's left edge.
        assertTrue(tabs.width > 0 && tabs.right <= shownTab()!!.requireView().findViewById<View>(R.id.button).left)

        bottomNavigation().findViewById<View>(R.id.homeTabFragment).performClick()
        awaitUntil { shownTab() is HomeTabFragment }
        assertEquals(MainTabUi.HOME, main().viewModel.selectedTabs.value)
    }

    @Test
    fun `back on my coins goes to home, and back on home hides the app`() {
        bottomNavigation().findViewById<View>(R.id.myCoinsTabFragment).performClick()
        awaitUntil { shownTab() is MyCoinsTabFragment }
        // Back goes through the activity's dispatcher, as a system back does, so whichever
        // callback the main screen has registered handles it.
        activity.onBackPressedDispatcher.onBackPressed()
        awaitUntil { shownTab() is HomeTabFragment }
        assertEquals(MainTabUi.HOME, main().viewModel.selectedTabs.value)
        assertEquals(R.id.homeTabFragment, bottomNavigation().selectedItemId)
        assertFalse(shadowOf(activity).isTaskMovedToBack)

        activity.onBackPressedDispatcher.onBackPressed()
        // The second back, on Home, moves the task to the back instead of popping the outer graph;
        // Robolectric's shadow records that flag.
        awaitUntil { shadowOf(activity).isTaskMovedToBack }
        assertTrue(shadowOf(activity).isTaskMovedToBack)
        assertTrue(activity.shownScreen() is MainFragment)
        // Destination labels are compared; mapNotNull drops entries without a label, and the only
        // labelled entry left is the main route.
        assertEquals(listOf("MainRoute"), nav.currentBackStack.value.mapNotNull { it.destination.label?.toString() })
    }

    @Test
    fun `home's explore opens my coins' explore page each time, and a return to the main screen keeps home`() {
        // Runs twice, so that a second explore click made after going back to Home must also move
        // the pager to Explore.
        repeat(2) {
            shownTab()!!.requireView().findViewById<View>(R.id.exploreBtn).performClick()
            // Waits on the new tab's pager position, because the tab switch and the page change do
            // not land together.
            awaitUntil { (shownTab() as? MyCoinsTabFragment)?.view?.findViewById<ViewPager2>(R.id.pager)?.currentItem == MyCoinsTabUi.EXPLORE.position }
            assertEquals(MainTabUi.MY_COINS, main().viewModel.selectedTabs.value)
            assertEquals(MyCoinsTabUi.EXPLORE.position, shownTab()!!.requireView().findViewById<ViewPager2>(R.id.pager).currentItem)
            bottomNavigation().findViewById<View>(R.id.homeTabFragment).performClick()
            awaitUntil { (shownTab() as? HomeTabFragment)?.view != null }
        }

        main().requireView().findViewById<View>(R.id.cameraBtn).performClick()
        awaitUntil { nav.currentDestination?.hasRoute(CaptureCoinsRoute::class) == true }
        // Popping capture brings the main screen back, and the selected tab must still be Home
        // afterwards.
        nav.popBackStack()
        awaitUntil { (activity.shownScreen() as? MainFragment)?.view != null && shownTab()?.view != null }
        // Lets one more simulated second pass, so that any delayed tab change after the return
        // would already have happened before the asserts.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(MainTabUi.HOME, main().viewModel.selectedTabs.value)
        assertTrue(shownTab() is HomeTabFragment)
    }

    @Test
    fun `the camera button opens capture from the main screen`() {
        main().requireView().findViewById<View>(R.id.cameraBtn).performClick()
        awaitUntil { nav.currentDestination?.hasRoute(CaptureCoinsRoute::class) == true }
        // Capture is opened with the MAIN source and a null second argument.
        assertEquals(CaptureCoinsRoute(CaptureCoinSource.MAIN, null), nav.currentBackStackEntry!!.toRoute<CaptureCoinsRoute>())
    }

    @Test
    fun `the home banner shows its title, text and image, and it and my coins' Premium button each open the paywall`() {
        val banner = shownTab()!!.requireView().findViewById<View>(R.id.subsBannerCard)
        // isShown needs the banner and all its ancestors to be visible, not just the banner to
        // exist.
        awaitUntil { banner.isShown }
        assertEquals(listOf("Coin ID Premium", "Chat with the coin assistant and collect official sets.", "Premium", "See plans"),
            listOf(R.id.bannerTitle, R.id.bannerDescription, R.id.premiumLabel, R.id.premiumPrice).map { banner.findViewById<TextView>(it).text.toString() })
        // Only checks that some drawable was set, not which one.
        assertNotNull(banner.findViewById<ImageView>(R.id.bannerImage).drawable)
        banner.performClick()
        awaitPaywall(SubscriptionSource.MAIN)
        // Pops the paywall to get back to the main screen before trying the second entry point.
        nav.popBackStack()

        awaitUntil { (activity.shownScreen() as? MainFragment)?.view != null && shownTab()?.view != null }
        bottomNavigation().findViewById<View>(R.id.myCoinsTabFragment).performClick()
        awaitUntil { (shownTab() as? MyCoinsTabFragment)?.view != null }
        // My coins' upgrade button must open the paywall with the same MAIN source as the Home
        // banner.
        shownTab()!!.requireView().findViewById<View>(R.id.button).performClick()
        awaitPaywall(SubscriptionSource.MAIN)
    }
}
