package app.belrilia

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import androidx.navigation.toRoute
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.history2.CoinRecognitionHistoryRepository
import app.main.callbacks.MainFragment
import app.speedtest.model.CoinSideImage
import app.speedtest.model.RecognitionContent
import app.speedtest.model.TrackingTimestamp
import coin.identifier.app.ManifestAppRunner
import coin.identifier.app.R
import coin.identifier.app.SignedInBackend
import coin.identifier.app.endAppStart
import coin.identifier.app.view.fragment.main.mycoins.MyCoinsTabFragment
import coin.identifier.app.view.fragment.main.mycoins.MyCoinsTabUi
import coin.identifier.features.identification.data.model.CoinSide
import coin.identifier.features.identification.data.model.ImageSource
import com.google.android.material.bottomnavigation.BottomNavigationView
import datasource.CoinImageLocalDataSource
import kotlinx.coroutines.runBlocking
import mainroutes.MainRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import route.identification.CaptureCoinsRoute
import route.identification.CoinIdentificationHistoryRoute
import java.time.Duration

/**
 * The My coins tab's snap history page (job 6) in the main screen as MainActivity's graph has it: an identification
 * stored through the app's history repository is listed under "Today", and a tap opens its history screen.
 */
@RunWith(ManifestAppRunner::class)
class SnapHistoryTabTest {

    class EmptyPage : Fragment()

    private val backend = SignedInBackend()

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

    @Test
    fun `a stored identification is listed on the history page and a tap opens it`() {
        runBlocking {
            val images = GlobalContext.get().get<CoinImageLocalDataSource>()
            val obverse = images.saveImage(CoinSideImage(0, "file:obv", "obv", CoinSide.OBVERSE, ImageSource.CAMERA, true)).id
            val reverse = images.saveImage(CoinSideImage(0, "file:rev", "rev", CoinSide.REVERSE, ImageSource.CAMERA, true)).id
            GlobalContext.get().get<CoinRecognitionHistoryRepository>()
                .saveRecognitionContent(TrackingTimestamp(300L), RecognitionContent(null, null, emptyList()), obverse, reverse, null)
        }
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.Theme_CoinID)
        controller.get().supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className == "coin.identifier.app.view.fragment.main.home.HomeTabFragment") EmptyPage()
                else super.instantiate(classLoader, className)
        }
        val activity = controller.setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        val nav: NavController = host.navController
        nav.graph = nav.createGraph(startDestination = MainRoute) {
            fragment<MainFragment, MainRoute>()
            fragment<EmptyPage, CaptureCoinsRoute>()
            fragment<EmptyPage, CoinIdentificationHistoryRoute>()
        }
        fun main() = host.childFragmentManager.primaryNavigationFragment as? MainFragment
        fun myCoins() = (main()?.childFragmentManager?.findFragmentById(R.id.navHostFragment) as? NavHostFragment)
            ?.childFragmentManager?.primaryNavigationFragment as? MyCoinsTabFragment
        awaitMain { main()?.view != null }
        main()!!.requireView().findViewById<BottomNavigationView>(R.id.navigationView)
            .findViewById<View>(R.id.myCoinsTabFragment).performClick()
        awaitMain { myCoins()?.view != null }
        myCoins()!!.requireView().findViewById<ViewPager2>(R.id.pager).setCurrentItem(MyCoinsTabUi.SNAP_HISTORY.position, false)
        fun list() = myCoins()!!.requireView().findViewById<RecyclerView?>(R.id.belriLiaList)
        awaitMain { list()?.findViewHolderForAdapterPosition(1) != null }

        assertEquals(2, list()!!.adapter!!.itemCount)
        assertEquals("Today", (list()!!.findViewHolderForAdapterPosition(0)!!.itemView as TextView).text.toString())
        list()!!.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.card).performClick()
        awaitMain { nav.currentDestination?.hasRoute(CoinIdentificationHistoryRoute::class) == true }
        assertEquals(300L, nav.currentBackStackEntry!!.toRoute<CoinIdentificationHistoryRoute>().trackingId)
    }
}
