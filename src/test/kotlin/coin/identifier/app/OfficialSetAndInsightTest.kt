/*
 * Tests the official set screen and the daily insight screen on MainActivity's graph against the
 * test backend. @Before fetches the content through Koin's ContentRepository before any activity
 * starts, so the screens find the sets and insights already stored. Each test then starts the main
 * activity, navigates the outer NavController straight to a route, and pumps the main looper
 * through awaitMain until the screen shows. Lists are measured and laid out by hand at fixed sizes
 * because a RecyclerView adds its item views only during layout. Some results are also checked in
 * the repositories read from Koin.
 */
package coin.identifier.app

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.navigation.NavController
import androidx.navigation.toRoute
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.progressindicator.LinearProgressIndicator
import explore.ui.official_set.TalriFenFragment
import navigation.routes.TalriFenRoute
import java.time.Duration
import coin.explore.talrifen.TalriFenContentRepository
import coin.identifier.core.data.model.Lang
import coin.identifier.core.navigation.route.explore.OfficialSetSource
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import coin.identifier.features.explore.data.model.OfficialSetStatus
import content.update.ContentRepository
import app.explore.data.ExploreContentRepository
import explore.DailyInsightFragment
import explore.ExploreContentReadStatusRepository
import explore.InsightState
import app.explore.content.ExploreContentItem
import app.subscription.ui.DynamicSubscriptionFragment
import coin.identifier.app.view.activity.main.MainActivity
import coin.identifier.features.video.ui.VideoActivity
import org.robolectric.annotation.Config
import navigation.routes.DailyInsightRoute
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import paywall.PaywallEvent
import java.time.LocalDate
import java.time.ZoneOffset

/** The official set screen and the daily insight on MainActivity's graph, over the stand-in backend. */
@RunWith(ManifestAppRunner::class)
@Config(shadows = [StoreWithoutUpdate::class], instrumentedPackages = ["com.google.android.play.core.appupdate"])
class OfficialSetAndInsightTest {

    private val backend = SignedInBackend()
    /**
     * Read from GlobalContext on every use, so it gives the Koin instance of the current test's
     * start.
     */
    private val koin get() = GlobalContext.get()

    @Before
    fun fetch() = runBlocking {
        // Fetches with the first argument true and Lang.EN, and fails at once on anything but
        // success, because every test below needs that content.
        assertTrue(koin.get<ContentRepository>().fetchContent(true, Lang.EN).isSuccess)
    }

    @After
    fun tearDown() {
        backend.stop()
        endAppStart()
    }

    private lateinit var activity: MainActivity
    private val nav: NavController get() = activity.navController

    /** Opens the official set screen on MainActivity's graph from the main screen, as the home tab's sets do. */
    private fun showOfficialSet(route: TalriFenRoute) {
        // The activity starts only here, after the @Before fetch, so the set is already stored
        // when the screen asks for it.
        activity = startMain()
        nav.navigate(route)
        // The view check keeps screen, which calls requireView, from throwing when the fragment
        // exists but has not yet inflated its view.
        awaitMain { activity.shownScreen() is TalriFenFragment && activity.shownScreen()!!.view != null }
    }

    private val screen get() = activity.shownScreen()!!.requireView()

    /**
     * Idles the main looper in 100 ms steps of simulated time and sleeps 10 ms of real time so
     * background threads can post results. It stops when done holds or after about 10 s of real
     * time, returning without error, so the next assertion reports a timeout.
     */
    private fun awaitMain(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < deadline)
    }

    /** The coins the set's list shows (name, add button shown), after laying it out. */
    private fun shownCoins(): List<Pair<String, Boolean>> {
        val list = screen.findViewById<RecyclerView>(R.id.coinsList)
        // An exact 1080 by 4000 pixel box; an item that fell below that height would get no child
        // view and would be missing from the result.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // Reads the children in their layout order, which is adapter order while the list has not
        // scrolled.
        return (0 until list.childCount).map { list.getChildAt(it).let { item -> item.findViewById<TextView>(R.id.coinName).text.toString() to item.findViewById<View>(R.id.addCoinButton).isVisible } }
    }

    @Test
    fun `the official set screen shows the set with its coins and progress`() {
        showOfficialSet(TalriFenRoute("set-us-dollars", OfficialSetSource.HOME))
        awaitMain { shownCoins().size == 3 }
        assertEquals(listOf("Morgan Dollar", "Sacagawea Dollar", "American Gold Eagle"), shownCoins().map { it.first })
        // Not collecting: no coin can be added, the start button shows, the progress counts 0 of 3.
        assertTrue(shownCoins().none { it.second })
        assertTrue(screen.findViewById<View>(R.id.startCollectingBtn).isVisible)
        // The bar's max is the number of coins in the set, 3, and its progress is the number
        // added, 0.
        assertEquals(3, screen.findViewById<LinearProgressIndicator>(R.id.addedCoinsProgressBar).max)
        assertEquals(0, screen.findViewById<LinearProgressIndicator>(R.id.addedCoinsProgressBar).progress)
    }

    @Test
    fun `a user without premium who starts collecting gets the paywall and the set is not collected`() = runBlocking {
        showOfficialSet(TalriFenRoute("set-us-dollars", OfficialSetSource.HOME))
        awaitMain { shownCoins().size == 3 }
        screen.findViewById<View>(R.id.startCollectingBtn).performClick()
        awaitMain { activity.shownScreen() is DynamicSubscriptionFragment }
        // Without premium, Start collecting opens the paywall with the OFFICIAL_SET_LIMIT source
        // instead.
        assertEquals(PaywallEvent(SubscriptionSource.OFFICIAL_SET_LIMIT, null), nav.currentBackStackEntry!!.toRoute<PaywallEvent>())
        // The stored set's first emission shows the click left its status alone; a missing set
        // also fails, since null is not NOT_COLLECTING.
        val stored = koin.get<TalriFenContentRepository>().observeContentById("set-us-dollars").first()
        assertEquals(OfficialSetStatus.NOT_COLLECTING, stored?.status)
    }

    @Test
    fun `the daily insight shows its texts, is marked read, and its explore-more video opens`() = runBlocking {
        // The id is built from today's UTC date, so the backend must serve an insight for whatever
        // day the test runs.
        val insightId = "insight-${LocalDate.now(ZoneOffset.UTC)}"
        activity = startMain()
        nav.navigate(DailyInsightRoute(insightId))
        awaitMain { activity.shownScreen() is DailyInsightFragment && activity.shownScreen()!!.view != null }
        val list = screen.findViewById<RecyclerView>(R.id.contentList)
        fun shownTexts(): List<String> {
            // A taller box than the set's list, 8000 px, so every section of the insight gets laid
            // out.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 8000)
            return (0 until list.childCount).flatMap { textsIn(list.getChildAt(it)) }
        }
        // The linked video's title appearing shows the content has been bound.
        awaitMain { shownTexts().any { it.startsWith("How coins") } }
        val texts = shownTexts()
        assertTrue(screen.findViewById<TextView>(R.id.contentName).text.startsWith("Did you know: the "))
        // The message argument prints the first text if it lacks " coin of ".
        assertTrue(texts[0], texts[0].contains(" coin of "))
        assertTrue(texts.containsAll(listOf("Value", "Look for it in your change.", "How coins are minted")))
        assertTrue(texts.any { it.startsWith("It is made of ") } && texts.any { it.startsWith("Collectors pay ") })
        val stored = koin.get<ExploreContentRepository>().observeContents().first().associateBy { it.contentId }
        // Showing the insight marks it read, so its stored isNew is false; getValue throws if the
        // insight was not stored at all.
        assertFalse(stored.getValue(insightId).isNew)
        (0 until list.childCount).map { list.getChildAt(it) }.first { (it as? TextView)?.text == "How coins are minted" }.performClick()
        // Robolectric records the started intent instead of launching VideoActivity;
        // nextStartedActivity takes it off that queue.
        val video = shadowOf(activity).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, video.component!!.className)
        assertEquals("video-minting" to "dQw4w9WgXcQ", video.getStringExtra("contentId") to video.getStringExtra("videoId"))
    }

    @Test
    fun `the insight's linked video carries the new label until the user has watched it`() = runBlocking {
        activity = startMain()
        nav.navigate(DailyInsightRoute("insight-${LocalDate.now(ZoneOffset.UTC)}"))
        // Reads the view model's state rather than the views. It is null until the screen and a
        // Content state exist, and the cast to Video throws if any linked item is of another kind.
        fun linked() = ((activity.shownScreen() as? DailyInsightFragment)?.viewModel?.state?.value as? InsightState.Content)
            ?.linkedContent?.map { (it as ExploreContentItem.Video).contentId to it.hasNewLabel }
        awaitMain { linked() != null }
        assertEquals(listOf("video-minting" to true), linked())
        // The video is watched (the video screen marks it read): the insight drops its label.
        koin.get<ExploreContentReadStatusRepository>().markAsRead("video-minting")
        awaitMain { linked() == listOf("video-minting" to false) }
        assertEquals(listOf("video-minting" to false), linked())
    }

    /**
     * Collects non-empty texts depth first in child order. Visibility is the text view's own, so a
     * text inside a hidden parent is still collected. Views that are neither TextView nor
     * ViewGroup add nothing.
     */
    private fun textsIn(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() && view.isVisible }
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { textsIn(view.getChildAt(it)) }
        else -> emptyList()
    }
}
