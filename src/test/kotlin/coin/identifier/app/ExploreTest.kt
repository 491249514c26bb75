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
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import androidx.navigation.toRoute
import androidx.recyclerview.widget.RecyclerView
import app.explore3.ExploreTabFragment
import navigation.routes.DailyInsightRoute
import videoroutes.VideoRoute
import org.robolectric.Robolectric
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.LocalDate
import java.time.ZoneOffset

/** Explore content and official sets from the stand-in backend, through the repositories the app's graph builds. */
@RunWith(ManifestAppRunner::class)
class ExploreTest {

    private val backend = SignedInBackend()
    private val koin get() = GlobalContext.get()
    private val explore get() = koin.get<ExploreContentRepository>()
    private val insightId = "insight-${LocalDate.now(ZoneOffset.UTC)}"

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
        assertTrue(stored.all { it.isNew })

        val insight = explore.fetchContentForLang(insightId, Lang.EN).getOrThrow()
        assertTrue(insight.title.startsWith("Did you know"))
        assertEquals(listOf("video-minting"), insight.exploreMore.map { it.contentId })
        assertTrue(File(RuntimeEnvironment.getApplication().cacheDir, "ExploreContent/DailyInsight/en/$insightId.json").exists())
        // With the server gone, the insight still comes from the cache, and a fresh feed in the same language is not fetched again.
        backend.server.stop()
        assertEquals(insight, explore.fetchContentForLang(insightId, Lang.EN).getOrThrow())
        assertTrue(koin.get<ContentRepository>().fetchContent(false, Lang.EN).isSuccess)
        assertTrue(koin.get<ContentRepository>().fetchContent(true, Lang.EN).isFailure)
        assertEquals(stored, explore.observeContents().first())
    }

    @Test
    fun `an unknown insight is not asked of the server`() = runBlocking {
        assertTrue(explore.fetchContentForLang("insight-1999-01-01", Lang.EN).exceptionOrNull() is remote.ObjectNotFoundException)
    }

    @Test
    fun `marking content read sets its read mark`() = runBlocking {
        koin.get<ExploreContentReadStatusRepository>().markAsRead(insightId)
        val byId = explore.observeContents().first().associateBy { it.contentId }
        assertFalse(byId.getValue(insightId).isNew)
        assertTrue(byId.getValue("video-minting").isNew)
    }

    @Test
    fun `the explore tab shows the feed with a new label on the first item of each type`() {
        val viewModel = koin.get<ExploreTabViewModel>()
        var state = viewModel.contentState.value
        val deadline = System.currentTimeMillis() + 10_000
        while (state !is ExploreUiState.Success && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            state = viewModel.contentState.value
        }
        val labels = (state as ExploreUiState.Success).content.map {
            when (it) {
                is ExploreContentItem.DailyInsight -> it.contentId to it.hasNewLabel
                is ExploreContentItem.Video -> it.contentId to it.hasNewLabel
                ExploreContentItem.SubscriptionBanner -> "banner" to false
            }
        }
        assertEquals(insightId to true, labels.first())
        assertEquals(listOf("video-minting" to true), labels.filter { it.first == "video-minting" })
        assertEquals(1, labels.count { it.second && it.first.startsWith("insight-") })
    }

    @Test
    fun `the explore tab lists the feed and a tap on the insight opens it`() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.Theme_CoinID) }.setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        val nav = host.navController
        nav.graph = nav.createGraph(startDestination = "explore") {
            fragment<ExploreTabFragment>("explore")
            fragment<Fragment, DailyInsightRoute>()
            fragment<Fragment, VideoRoute>()
        }
        fun rows(): List<TextView> {
            val list = host.childFragmentManager.primaryNavigationFragment?.view?.findViewById<RecyclerView>(R.id.list) ?: return emptyList()
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 8000)
            return (0 until list.childCount).mapNotNull { list.getChildAt(it) as? TextView }
        }
        awaitMain { rows().any { it.text == "How coins are minted" } }
        val insightRow = rows().first { it.text.startsWith("Did you know: the ") }
        assertEquals(View.GONE, host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<View>(R.id.content).visibility)
        insightRow.performClick()
        awaitMain { nav.currentDestination?.hasRoute(DailyInsightRoute::class) == true }
        assertEquals(DailyInsightRoute(insightId), nav.currentBackStackEntry!!.toRoute<DailyInsightRoute>())
    }

    private fun awaitMain(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < deadline)
    }

    @Test
    fun `official sets come back with their coins`() = runBlocking {
        val sets = koin.get<TalriFenContentRepository>().observeAllContents().first().associateBy { it.contentId }
        assertEquals(setOf("set-us-dollars", "set-bullion"), sets.keys)
        assertEquals(
            listOf("us-morgan-dollar-1921", "us-sacagawea-dollar-2000", "us-eagle-gold-1986"),
            sets.getValue("set-us-dollars").coins.map { it.serverObjectId },
        )
    }
}
