/*
 * Saves two coin-side images and one identification record through Koin-provided data sources
 * before MainActivity starts. The test then taps the My coins tab, turns its pager to the snap
 * history page, and waits for the list to show a header and one card. Screens appear
 * asynchronously, so each step polls while pumping the main looper. A signed-in backend and the
 * store shadow without update surround each test; tearDown stops the backend and ends the app
 * start.
 */
package app.belrilia

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hasRoute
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
import coin.identifier.app.StoreWithoutUpdate
import coin.identifier.app.shownScreen
import coin.identifier.app.startMain
import coin.identifier.app.tabHost
import coin.identifier.app.view.fragment.main.mycoins.MyCoinsTabFragment
import coin.identifier.app.view.fragment.main.mycoins.MyCoinsTabUi
import coin.identifier.features.identification.data.model.CoinSide
import coin.identifier.features.identification.data.model.ImageSource
import com.google.android.material.bottomnavigation.BottomNavigationView
import datasource.CoinImageLocalDataSource
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import route.identification.CoinIdentificationHistoryRoute
import java.time.Duration

/**
 * The My coins tab's snap history page in the main screen as MainActivity's graph has it: an identification
 * stored through the app's history repository is listed under "Today", and a tap opens its history screen.
 */
@RunWith(ManifestAppRunner::class)
@org.robolectric.annotation.Config(shadows = [StoreWithoutUpdate::class], instrumentedPackages = ["com.google.android.play.core.appupdate"])
class SnapHistoryTabTest {

    /**
     * Created with the test instance, so it exists before startMain runs.
     */
    private val backend = SignedInBackend()

    @After
    fun tearDown() {
        backend.stop()
        endAppStart()
    }

    /**
     * Polls done for up to ten seconds of real time. Each round advances the main looper 100 ms of
     * virtual time and sleeps 10 ms so background threads can progress. A timeout does not fail
     * the test here, so the assert after each wait reports it.
     */
    private fun awaitMain(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    @Test
    fun `a stored identification is listed on the history page and a tap opens it`() {
        // Saved before startMain so the stored record is already there when the history list first
        // loads.
        runBlocking {
            val images = GlobalContext.get().get<CoinImageLocalDataSource>()
            // The id used afterwards is the one saveImage returns, not the 0 passed in; it ties
            // each image to the record.
            val obverse = images.saveImage(CoinSideImage(0, "file:obv", "obv", CoinSide.OBVERSE, ImageSource.CAMERA, true)).id
            val reverse = images.saveImage(CoinSideImage(0, "file:rev", "rev", CoinSide.REVERSE, ImageSource.CAMERA, true)).id
            // Tracking id 300 is the value the history route must carry after the card is tapped.
            GlobalContext.get().get<CoinRecognitionHistoryRepository>()
                .saveRecognitionContent(TrackingTimestamp(300L), RecognitionContent(null, null, emptyList()), obverse, reverse, null)
        }
        val activity = startMain()
        val nav: NavController = activity.navController
        // Both lookups run again on each call because the shown fragments change as the test
        // navigates.
        fun main() = activity.shownScreen() as? MainFragment
        fun myCoins() = activity.tabHost()?.childFragmentManager?.primaryNavigationFragment as? MyCoinsTabFragment
        awaitMain { main()?.view != null }
        main()!!.requireView().findViewById<BottomNavigationView>(R.id.navigationView)
            .findViewById<View>(R.id.myCoinsTabFragment).performClick()
        awaitMain { myCoins()?.view != null }
        // Passing false switches pages without smooth scrolling.
        myCoins()!!.requireView().findViewById<ViewPager2>(R.id.pager).setCurrentItem(MyCoinsTabUi.SNAP_HISTORY.position, false)
        fun list() = myCoins()!!.requireView().findViewById<RecyclerView?>(R.id.belriLiaList)
        // A view holder at position 1 means the header at 0 and the first card have both been laid
        // out.
        awaitMain { list()?.findViewHolderForAdapterPosition(1) != null }

        // Two items: the Today header and the single stored identification.
        assertEquals(2, list()!!.adapter!!.itemCount)
        assertEquals("Today", (list()!!.findViewHolderForAdapterPosition(0)!!.itemView as TextView).text.toString())
        list()!!.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.card).performClick()
        awaitMain { nav.currentDestination?.hasRoute(CoinIdentificationHistoryRoute::class) == true }
        // A trackingId of 300 shows the card opened its own record and not some other screen.
        assertEquals(300L, nav.currentBackStackEntry!!.toRoute<CoinIdentificationHistoryRoute>().trackingId)
    }
}
