package coin.identifier.app

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import app.explore.content.ExploreContentItem
import app.navigation3.NavigationCommand
import coin.explore.talrifen.TalriFenContentRepository
import coin.identifier.core.data.model.Lang
import coin.identifier.core.navigation.route.explore.OfficialSetSource
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import coin.identifier.features.explore.data.model.OfficialSetStatus
import coin.identifier.features.explore.ui.official_set.model.OfficialSetCoinItemUi
import content.update.ContentRepository
import explore.DailyInsightViewModel
import explore.InsightState
import explore.ui.official_set.TalriFenViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Shadows.shadowOf
import paywall.PaywallEvent
import java.time.LocalDate
import java.time.ZoneOffset

/** The official set screen's and the daily insight's view models as the app's graph builds them, over the stand-in backend. */
@RunWith(ManifestAppRunner::class)
class OfficialSetAndInsightTest {

    private val backend = SignedInBackend()
    private val koin get() = GlobalContext.get()

    @Before
    fun fetch() = runBlocking {
        assertTrue(koin.get<ContentRepository>().fetchContent(true, Lang.EN).isSuccess)
    }

    @After
    fun tearDown() {
        backend.stop()
        endAppStart()
    }

    private fun officialSet(markAsCollecting: Boolean) = koin.get<TalriFenViewModel> {
        parametersOf(SavedStateHandle(mapOf("contentId" to "set-us-dollars", "source" to OfficialSetSource.HOME, "markAsCollecting" to markAsCollecting)))
    }

    private fun awaitMain(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun `the official set screen shows the set with its coins, their infos fetched`() {
        val viewModel = officialSet(markAsCollecting = false)
        awaitMain { viewModel.coins.value.isNotEmpty() && viewModel.coins.value.none { it.status == OfficialSetCoinItemUi.Status.LOADING } }
        assertEquals("set-us-dollars", viewModel.uiState.value.contentId)
        assertEquals(3, viewModel.uiState.value.totalCoinsCount)
        assertEquals(
            listOf("us-morgan-dollar-1921", "us-sacagawea-dollar-2000", "us-eagle-gold-1986"),
            viewModel.coins.value.map { it.serverObjectId },
        )
        assertTrue(viewModel.coins.value.all { it.status == OfficialSetCoinItemUi.Status.NOT_COLLECTING_PREVIEW && !it.isSelectable })
    }

    @Test
    fun `a user without premium who starts collecting gets the paywall and the set is not collected`() = runBlocking {
        val viewModel = officialSet(markAsCollecting = true)
        awaitMain { viewModel.commandQueue.commands.value != null }
        val command = viewModel.commandQueue.commands.value as NavigationCommand.To
        assertEquals(PaywallEvent(SubscriptionSource.OFFICIAL_SET_LIMIT, null), command.route)
        val stored = koin.get<TalriFenContentRepository>().observeContentById("set-us-dollars").first()
        assertEquals(OfficialSetStatus.NOT_COLLECTING, stored?.status)
    }

    @Test
    fun `the daily insight shows its insight when it comes in`() {
        val insightId = "insight-${LocalDate.now(ZoneOffset.UTC)}"
        val viewModel = koin.get<DailyInsightViewModel> { parametersOf(SavedStateHandle(mapOf("contentId" to insightId))) }
        awaitMain { viewModel.state.value is InsightState.Content }
        val content = viewModel.state.value as InsightState.Content
        assertTrue(content.content.isNotEmpty())
        assertEquals(listOf("video-minting"), content.linkedContent.map { (it as ExploreContentItem.Video).contentId })
    }
}
