/*
 * Checks explore content and official sets against the SignedInBackend server, as read through the
 * Koin graph's repositories, and the explore tab on a started MainActivity. Each test gets a fresh
 * backend from the field initializer, and the @Before step forces an English content sync, so
 * every test starts with the feed stored. Some tests call the repositories directly inside
 * runBlocking. Others poll the main looper until the tab's view model state or views settle. The
 * @After step stops the backend before endAppStart runs.
 */
package coin.identifier.app

import android.os.Looper
import android.view.View
import app.explore.content.ExploreContentItem
import app.explore.data.ExploreContentRepository
import app.explore3.ExploreTabViewModel
import app.explore3.ExploreUiState
import coin.explore.talrifen.TalriFenContentRepository
import coin.identifier.core.data.model.Lang
import content.update.ContentRepository
import explore.ExploreContentReadStatusRepository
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
import org.robolectric.RuntimeEnvironment
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.toRoute
import app.explore3.ExploreTabFragment
import app.tab.TabState
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import coin.identifier.features.video.ui.VideoActivity
import org.robolectric.annotation.Config
import navigation.routes.DailyInsightRoute
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.LocalDate
import java.time.ZoneOffset

/** Explore content and official sets from the stand-in backend, through the repositories the app's graph builds; the explore tab on MainActivity's graph. */
@RunWith(ManifestAppRunner::class)
@Config(shadows = [StoreWithoutUpdate::class], instrumentedPackages = ["com.google.android.play.core.appupdate"])
class ExploreTest {

    /**
     * JUnit builds a new instance for each test method, so each test has its own backend, stopped
     * in tearDown.
     */
    private val backend = SignedInBackend()
    /**
     * These are getters, so each use asks the GlobalContext current at that moment instead of
     * keeping the one seen when the instance was built.
     */
    private val koin get() = GlobalContext.get()
    private val explore get() = koin.get<ExploreContentRepository>()
    /**
     * The id is "insight-" followed by today's UTC date in LocalDate's ISO form; the feed from the
     * backend is expected to carry an item with this id.
     */
    private val insightId = "insight-${LocalDate.now(ZoneOffset.UTC)}"

    /**
     * Passing true forces the sync; if it fails, the test fails here before its body runs.
     */
    @Before
    fun fetch() = runBlocking {
        assertTrue(koin.get<ContentRepository>().fetchContent(true, Lang.EN).isSuccess)
    }

    @After
    fun tearDown() {
        backend.stop()
        endAppStart()
    }

    @Test
    fun `the feed is stored and its daily insight is fetched once, then read from the file cache`() = runBlocking {
        val stored = explore.observeContents().first()
        assertTrue(stored.map { it.contentId }.containsAll(listOf(insightId, "video-minting")))
        // Nothing has been marked read yet, so every stored item still counts as new.
        assertTrue(stored.all { it.isNew })

        val insight = explore.fetchContentForLang(insightId, Lang.EN).getOrThrow()
        assertTrue(insight.title.startsWith("Did you know"))
        assertEquals(listOf("video-minting"), insight.exploreMore.map { it.contentId })
        // The fetched insight is written to a per-language file under cacheDir, named by its id.
        assertTrue(File(RuntimeEnvironment.getApplication().cacheDir, "ExploreContent/DailyInsight/en/$insightId.json").exists())
        // With the server gone, the insight still comes from the cache, and a fresh feed in the same language is not fetched again.
        backend.server.stop()
        // Equality with the first result shows the cached file gives back the same content.
        assertEquals(insight, explore.fetchContentForLang(insightId, Lang.EN).getOrThrow())
        assertTrue(koin.get<ContentRepository>().fetchContent(false, Lang.EN).isSuccess)
        // A forced fetch needs the server, so once the server is stopped it returns a failure.
        assertTrue(koin.get<ContentRepository>().fetchContent(true, Lang.EN).isFailure)
        // That failure leaves the stored feed as it was.
        assertEquals(stored, explore.observeContents().first())
    }

    @Test
    fun `an unknown insight is not asked of the server`() = runBlocking {
        // exceptionOrNull is null on success, so an unexpected success also fails this assertion.
        assertTrue(explore.fetchContentForLang("insight-1999-01-01", Lang.EN).exceptionOrNull() is remote.ObjectNotFoundException)
    }

    @Test
    fun `marking content read sets its read mark`() = runBlocking {
        // Only the marked id loses its isNew flag; the video item stays new.
        koin.get<ExploreContentReadStatusRepository>().markAsRead(insightId)
        val byId = explore.observeContents().first().associateBy { it.contentId }
        assertFalse(byId.getValue(insightId).isNew)
        assertTrue(byId.getValue("video-minting").isNew)
    }

    @Test
    fun `the explore tab shows the feed with a new label on the first item of each type`() {
        // The view model comes from Koin without any activity; its state is polled while the main
        // looper is idled, for up to 10 s.
        val viewModel = koin.get<ExploreTabViewModel>()
        var state = viewModel.contentState.value
        val deadline = System.currentTimeMillis() + 10_000
        while (state !is ExploreUiState.Success && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            state = viewModel.contentState.value
        }
        // If the state never became Success, this cast throws. The banner maps to ("banner",
        // false), so it never counts as labelled.
        val labels = (state as ExploreUiState.Success).content.map {
            when (it) {
                is ExploreContentItem.DailyInsight -> it.contentId to it.hasNewLabel
                is ExploreContentItem.Video -> it.contentId to it.hasNewLabel
                ExploreContentItem.SubscriptionBanner -> "banner" to false
            }
        }
        assertEquals(insightId to true, labels.first())
        assertEquals(listOf("video-minting" to true), labels.filter { it.first == "video-minting" })
        // Exactly one insight carries the new label, even if the feed lists several.
        assertEquals(1, labels.count { it.second && it.first.startsWith("insight-") })
    }

    @Test
    fun `the explore tab lists the feed, and a tap on the insight or the video opens it on the main screen`() {
        val activity = startMain()
        koin.get<TabState>().openExplore()
        // Walks from the tab host's primary navigation fragment down to the ExploreTabFragment's
        // view; it is null until that page exists.
        fun page() = activity.tabHost()?.childFragmentManager?.primaryNavigationFragment?.childFragmentManager?.fragments
            ?.filterIsInstance<ExploreTabFragment>()?.firstOrNull()?.view
        fun rows() = activity.exploreRows()
        awaitMain { rows().any { it.text == "How coins are minted" } }
        // The page's button is shrunk to its icon.
        fun fab() = activity.tabHost()!!.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<ExtendedFloatingActionButton>(R.id.fab)
        awaitMain { !fab().isExtended }
        assertFalse(fab().isExtended)
        assertEquals(View.GONE, page()!!.findViewById<View>(R.id.content).visibility)
        // The tap goes to the row whose title starts with "Did you know: the ", which should open
        // today's insight.
        rows().first { it.text.startsWith("Did you know: the ") }.performClick()
        awaitMain { activity.navController.currentDestination?.hasRoute(DailyInsightRoute::class) == true }
        assertEquals(DailyInsightRoute(insightId), activity.navController.currentBackStackEntry!!.toRoute<DailyInsightRoute>())

        // After popping back, the list has to be shown again before the second row can be found.
        activity.navController.popBackStack()
        awaitMain { rows().any { it.text == "How coins are minted" } }
        rows().first { it.text == "How coins are minted" }.performClick()
        // The video does not open a route on the NavController; it starts VideoActivity, read from
        // the shadow's queue of started activities.
        val video = shadowOf(activity).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, video.component!!.className)
        assertEquals("video-minting", video.getStringExtra("contentId"))
    }

    /**
     * The do-while idles the main looper at least once even when the condition already holds. Each
     * pass advances 100 ms of looper time and sleeps 10 ms of real time so background work can
     * progress. On timeout it returns silently, and the next assertion fails.
     */
    private fun awaitMain(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < deadline)
    }

    @Test
    fun `official sets come back with their coins`() = runBlocking {
        // The sets are keyed by contentId; the assertion expects exactly these two.
        val sets = koin.get<TalriFenContentRepository>().observeAllContents().first().associateBy { it.contentId }
        assertEquals(setOf("set-us-dollars", "set-bullion"), sets.keys)
        // The coins are compared as a list, so their order counts too.
        assertEquals(
            listOf("us-morgan-dollar-1921", "us-sacagawea-dollar-2000", "us-eagle-gold-1986"),
            sets.getValue("set-us-dollars").coins.map { it.serverObjectId },
        )
    }
}
