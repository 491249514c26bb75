/*
 * Covers the home tab on MainActivity's main route. It checks the metal price and popular coin
 * lists and the metal price info sheet after a user data sync and its cleanup. It also checks the
 * official set rows and their set screen after a forced content sync, and the search, chat and
 * explore buttons. Each test gets a fresh SignedInBackend and starts the activity through
 * startMain or startFromManifest. It then idles the main looper in awaitMain or awaitScreen until
 * the views settle, and reaches fragments by walking fragment managers down from the activity.
 * tearDown stops the backend, then ends the app start.
 */
package coin.identifier.app

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import interactor.UserDataInteractor
import app.onboarding.data.OnboardingFirstLaunchRepository
import app.main.callbacks.MainFragment
import coin.identifier.app.view.fragment.main.home.HomeTabFragment
import dialog.metalpriceinfo.SolneVexInfoDialog
import kotlinx.coroutines.runBlocking
import mainroutes.MainRoute
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import paywall.PaywallEvent
import app.subscription.ui.DynamicSubscriptionFragment
import androidx.navigation.toRoute
import coin.identifier.core.navigation.route.search.SearchCoinSource
import searchroutes.SearchCoinsRoute
import mainroutes.MetalPriceInfoDialogRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import androidx.fragment.app.FragmentActivity
import content.update.ContentRepository
import coin.identifier.core.data.model.Lang
import explore.ui.official_set.TalriFenFragment

/**
 * The home tab in the main screen, as MainActivity's graph has it: it lists the stand-in server's metal
 * prices (fetched by the worker its start schedules) and the popular coins (the shipped list, their info synced by
 * the user data sync the app's start runs), and a tap on a metal price opens the prices' info sheet.
 */
@RunWith(ManifestAppRunner::class)
@org.robolectric.annotation.Config(shadows = [StoreWithoutUpdate::class], instrumentedPackages = ["com.google.android.play.core.appupdate"])
class HomeTabTest {

    /**
     * JUnit builds a new instance for each test, so each test has its own backend; tearDown stops
     * it.
     */
    private val backend = SignedInBackend()

    @After
    fun tearDown() {
        backend.stop()
        endAppStart()
    }

    /**
     * The condition is checked before any idling, so nothing runs when it already holds. Each pass
     * advances 100 ms of looper time and sleeps 10 ms of real time. After 10 s it returns
     * silently, and the following assertion reports the failure.
     */
    private fun awaitMain(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /**
     * Only the laid-out children are returned, not every adapter item. Any child that is not a
     * TextView makes the cast throw.
     */
    private fun RecyclerView.rows(): List<TextView> = (0 until childCount).map { getChildAt(it) as TextView }

    @Test
    fun `the home tab lists metal prices and popular coins, and a metal price opens its info`() {
        // As the app's start does: the user data sync (LangChangeCollector), then the next start's cleanup
        // (MainActivity's syncAllUserData), which keeps the day's popular coins and their info.
        val userData = GlobalContext.get().get<UserDataInteractor>()
        // The sync is queued as unique work "SYNC_USER_DATA"; the test waits for it to finish with
        // SUCCEEDED before going on.
        userData.enqueueSyncWork(fullDataLoad = false, langUpdated = false)
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(RuntimeEnvironment.getApplication()).awaitUniqueWork("SYNC_USER_DATA")?.state)
        // The cleanup runs only after the sync has ended, in the same order the existing comment
        // describes.
        runBlocking { userData.clearOldLocalUserData() }
        val activity = startMain()
        // The host is kept because the metal price sheet is added to its child fragment manager,
        // where sheet() looks for it.
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        val nav = activity.navController
        // The home page is the tab host's primary navigation fragment; it is null until the tab is
        // created.
        fun home() = activity.tabHost()?.childFragmentManager?.primaryNavigationFragment as? HomeTabFragment
        awaitMain { home()?.view != null }
        // The metal price worker's result is not asserted; the row check below waits for its
        // effect instead.
        WorkManager.getInstance(RuntimeEnvironment.getApplication()).awaitUniqueWork("UPDATE_SOLNE_VEX_WORK")

        val metals = home()!!.requireView().findViewById<RecyclerView>(R.id.solneVexRecycler)
        val coins = home()!!.requireView().findViewById<RecyclerView>(R.id.popularCoinsRecycler)
        // The wait lasts until no metal row has a standalone "-" among its space-separated words
        // and a coin row names the Morgan Dollar.
        awaitMain { metals.rows().none { "-" in it.text.split(" ") } && coins.rows().any { "Morgan Dollar" in it.text } }
        val metalRows = metals.rows().map { it.text.toString() }
        // Each metal's name is the row text before the first space, and the order of the rows is
        // checked too.
        assertEquals(listOf("Gold", "Silver", "Palladium", "Platinum"), metalRows.map { it.substringBefore(" ") })
        // The row list is passed as the failure message, so a mismatch shows every row's text.
        assertTrue(metalRows.toString(), metalRows.all { it.contains("75.4") || it.contains("0.94") || it.contains("31.2") || it.contains("30.1") || it.contains("≈") })
        val coinNames = coins.rows().map { it.text.toString() }
        assertTrue(coinNames.toString(), listOf("Morgan Dollar", "American Gold Eagle", "Sovereign").all { name -> coinNames.any { name in it } })

        metals.rows().first().performClick()
        // singleOrNull returns null when no sheet is shown, and also when more than one is.
        fun sheet() = host.childFragmentManager.fragments.filterIsInstance<SolneVexInfoDialog>().singleOrNull()
        awaitMain { sheet()?.dialog?.isShowing == true }
        assertTrue(nav.currentDestination!!.hasRoute(MetalPriceInfoDialogRoute::class))
        assertTrue(sheet()!!.dialog!!.isShowing)
        assertTrue(textsIn(sheet()!!.requireView()).containsAll(listOf("Metal prices", RuntimeEnvironment.getApplication().getString(R.string.metal_price_info_text))))
    }

    /**
     * Collects TextView texts depth-first through ViewGroups; any other view adds nothing.
     */
    private fun textsIn(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { textsIn(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    @Config(shadows = [StoreWithoutUpdate::class], instrumentedPackages = ["com.google.android.play.core.appupdate"])
    fun `on a later launch the home tab lists the official sets by their titles, and a set opens its screen`() {
        val koin = GlobalContext.get()
        runBlocking {
            // With the onboarding stored as shown, the start goes to the main route. The forced
            // sync stores the official sets before the activity starts.
            koin.get<OnboardingFirstLaunchRepository>().setOnboardingShown()
            assertTrue(koin.get<ContentRepository>().fetchContent(true, Lang.EN).isSuccess)
        }
        val activity = startFromManifest(uri = null).activity
        // This reaches the home tab through MainFragment's navHostFragment rather than tabHost,
        // starting from the activity's top-level fragments.
        fun home() = (activity as FragmentActivity).supportFragmentManager.fragments.firstNotNullOfOrNull {
            ((it.childFragmentManager.primaryNavigationFragment as? MainFragment)?.childFragmentManager
                ?.findFragmentById(R.id.navHostFragment) as? NavHostFragment)?.childFragmentManager?.primaryNavigationFragment as? HomeTabFragment
        }
        // The home page must already exist right after startFromManifest returns; otherwise the !!
        // throws.
        val sets = home()!!.requireView().findViewById<RecyclerView>(R.id.officialSetsRecycler)
        // The wait lasts until there are exactly two set rows and none still shows "…".
        awaitMain { sets.rows().size == 2 && sets.rows().none { it.text == "…" } }
        // Both sets read "0 of 3 coins", and the rows are compared as a set, so their order does
        // not count.
        assertEquals(setOf("Us dollars  0 of 3 coins", "Bullion  0 of 3 coins"), sets.rows().map { it.text.toString() }.toSet())

        sets.rows().first { it.text.startsWith("Us dollars") }.performClick()
        fun set() = activity.supportFragmentManager.fragments.firstNotNullOfOrNull { it.childFragmentManager.primaryNavigationFragment as? TalriFenFragment }
        awaitScreen(activity) { set()?.view?.findViewById<TextView>(R.id.setNameText)?.text?.isNotEmpty() == true }
        // The NavController's route and the main view model's currentRoute both have to name the
        // set screen.
        assertEquals("TalriFenRoute", currentRoute(activity))
        assertEquals("TalriFenRoute", activity.mainViewModel.currentRoute.value)
        assertEquals("Us dollars", set()!!.requireView().findViewById<TextView>(R.id.setNameText).text.toString())
        assertEquals("Collect all 3 coins of the set.", set()!!.requireView().findViewById<TextView>(R.id.setDescriptionText).text.toString())
        // Its coins come from the stand-in too: the test ends once they show, so no request is cut off by its stop (a
        // cut-off one would show its error on the next test's start).
        awaitScreen(activity) { set()?.view?.findViewById<RecyclerView>(R.id.coinsList)?.adapter?.itemCount == 3 }
        assertEquals(3, set()!!.requireView().findViewById<RecyclerView>(R.id.coinsList).adapter!!.itemCount)
    }

    @Test
    @Config(shadows = [StoreWithoutUpdate::class], instrumentedPackages = ["com.google.android.play.core.appupdate"])
    fun `the home search opens the search screen`() {
        // No backend stop or content sync happens here; only the onboarding flag is set, so the
        // start lands on the main route.
        runBlocking { GlobalContext.get().get<OnboardingFirstLaunchRepository>().setOnboardingShown() }
        val activity = startFromManifest(uri = null).activity
        awaitScreen(activity) { activity.findViewById<View>(R.id.searchBtn)?.isShown == true }
        activity.findViewById<View>(R.id.searchBtn).performClick()
        awaitScreen(activity) { currentRoute(activity) == "SearchCoinsRoute" }
        assertEquals("MainRoute / SearchCoinsRoute", activity.navController.currentBackStack.value.mapNotNull { it.destination.label }.joinToString(" / "))
        // The route must carry SearchCoinSource.MAIN and null as its second argument.
        assertEquals(SearchCoinsRoute(SearchCoinSource.MAIN, null), activity.navController.currentBackStackEntry!!.toRoute<SearchCoinsRoute>())
    }

    @Test
    fun `the chat button opens the paywall for a user without premium`() {
        val activity = startMain()
        activity.findViewById<View>(R.id.chatBotBtn).performClick()
        // The paywall for the chat limit (a purchase there opens the chat).
        awaitUntil { activity.shownScreen() is DynamicSubscriptionFragment }
        // The paywall route records CHATBOT_LIMIT as its source and null as its event.
        assertEquals(PaywallEvent(SubscriptionSource.CHATBOT_LIMIT, null), activity.navController.currentBackStackEntry!!.toRoute<PaywallEvent>())
    }

    @Test
    fun `with the stand-in server stopped, home's explore opens the feed shipped with the app`() {
        // The server is stopped before the start, so any feed shown cannot come from it.
        backend.server.stop()
        val activity = startMain()
        activity.findViewById<View>(R.id.exploreBtn).performClick()
        // Rows with empty text are dropped before comparing, and the three titles must appear in
        // this order.
        fun rows() = activity.exploreRows().map { it.text.toString() }.filter(String::isNotEmpty)
        awaitMain { rows().isNotEmpty() }
        assertEquals(listOf("Did you know: reeded edges were made to stop clipping", "Did you know: the first coins were struck in Lydia", "How coins are minted"), rows())
    }
}
