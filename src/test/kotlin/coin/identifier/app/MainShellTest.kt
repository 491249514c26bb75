package coin.identifier.app

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import androidx.navigation.toRoute
import androidx.viewpager2.widget.ViewPager2
import app.main.callbacks.MainFragment
import app.tab.TabState
import coin.identifier.app.view.fragment.main.MainTabUi
import coin.identifier.app.view.fragment.main.mycoins.MyCoinsTabFragment
import coin.identifier.app.view.fragment.main.mycoins.MyCoinsTabUi
import coin.identifier.core.navigation.route.identification.CaptureCoinSource
import com.google.android.material.bottomnavigation.BottomNavigationView
import mainroutes.MainRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import route.identification.CaptureCoinsRoute
import java.time.Duration

/**
 * The main screen (job 3) as MainActivity's graph has it: the bottom navigation switches the tab host between Home
 * and My coins, and the camera button opens capture. The home tab's screen has its own test (HomeTabTest): here the
 * host activity's FragmentFactory gives an empty page for it; capture stands as an empty screen.
 */
@RunWith(ManifestAppRunner::class)
class MainShellTest {

    class EmptyPage : Fragment()

    private val backend = SignedInBackend()
    private lateinit var host: NavHostFragment
    private val nav: NavController get() = host.navController

    @Before
    fun showMain() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.Theme_CoinID)
        controller.get().supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className == "coin.identifier.app.view.fragment.main.home.HomeTabFragment") EmptyPage()
                else super.instantiate(classLoader, className)
        }
        val activity = controller.setup().get()
        host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        nav.graph = nav.createGraph(startDestination = MainRoute) {
            fragment<MainFragment, MainRoute>()
            fragment<EmptyPage, CaptureCoinsRoute>()
        }
        awaitMain { tabHost() != null && tabHost()!!.navController.currentDestination != null }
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

    private fun main() = host.childFragmentManager.primaryNavigationFragment as MainFragment

    private fun tabHost() = (host.childFragmentManager.primaryNavigationFragment as? MainFragment)
        ?.childFragmentManager?.findFragmentById(R.id.navHostFragment) as? NavHostFragment

    private fun bottomNavigation() = main().requireView().findViewById<BottomNavigationView>(R.id.navigationView)

    private fun shownTab(): Fragment? = tabHost()!!.childFragmentManager.primaryNavigationFragment

    @Test
    fun `the bottom navigation switches between the home and my coins tabs`() {
        assertEquals(R.id.homeTabFragment, tabHost()!!.navController.currentDestination!!.id)
        assertTrue(shownTab() is EmptyPage)

        bottomNavigation().findViewById<View>(R.id.myCoinsTabFragment).performClick()
        awaitMain { shownTab() is MyCoinsTabFragment }
        assertEquals(MainTabUi.MY_COINS, main().viewModel.selectedTabs.value)
        assertEquals(R.id.myCoinsTabFragment, bottomNavigation().selectedItemId)
        val pager = shownTab()!!.requireView().findViewById<ViewPager2>(R.id.pager)
        assertEquals(3, pager.adapter!!.itemCount)
        // The upgrade button stands beside the tab titles, not over the last one (Explore).
        val tabs = shownTab()!!.requireView().findViewById<View>(R.id.tabs)
        assertTrue(tabs.width > 0 && tabs.right <= shownTab()!!.requireView().findViewById<View>(R.id.button).left)

        bottomNavigation().findViewById<View>(R.id.homeTabFragment).performClick()
        awaitMain { shownTab() is EmptyPage }
        assertEquals(MainTabUi.HOME, main().viewModel.selectedTabs.value)
    }

    @Test
    fun `a request for the explore page opens the my coins tab on it`() {
        GlobalContext.get().get<TabState>().openExplore()
        awaitMain { (shownTab() as? MyCoinsTabFragment)?.view?.findViewById<ViewPager2>(R.id.pager)?.currentItem == MyCoinsTabUi.EXPLORE.position }
        assertEquals(MainTabUi.MY_COINS, main().viewModel.selectedTabs.value)
        assertEquals(R.id.myCoinsTabFragment, bottomNavigation().selectedItemId)
        assertEquals(MyCoinsTabUi.EXPLORE.position, shownTab()!!.requireView().findViewById<ViewPager2>(R.id.pager).currentItem)
    }

    @Test
    fun `the camera button opens capture from the main screen`() {
        main().requireView().findViewById<View>(R.id.cameraBtn).performClick()
        awaitMain { nav.currentDestination?.hasRoute(CaptureCoinsRoute::class) == true }
        assertEquals(CaptureCoinsRoute(CaptureCoinSource.MAIN, null), nav.currentBackStackEntry!!.toRoute<CaptureCoinsRoute>())
    }
}
