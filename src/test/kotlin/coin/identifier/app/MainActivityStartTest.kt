package coin.identifier.app

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.auth3.testPurchase
import app.chat.message.ChatMessage
import billing.BillingEvents
import coin.identifier.app.providers.BillingProduct
import app.history2.CoinRecognitionHistoryRepository
import chatbot.data.history.ChatHistoryRepository
import coin.identifier.app.view.fragment.main.home.HomeTabFragment
import coin.identifier.features.chatbot.ui.chat.ChatBotChatFragment
import coin.identifier.features.chatbot.ui.chat.adapter.ChatMessagesAdapter
import com.amplitude.api.Amplitude
import kotlinx.coroutines.flow.first
import repository.AccountSecurityStore
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.interactor.UserConsentStatusInteractor
import app.onboarding.data.OnboardingFirstLaunchRepository
import coin.identifier.core.utils.managers.IGoogleUmpManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.koin.core.context.GlobalContext

/**
 * The start from the launcher intent (StartApp's startFromManifest): the splash waits for the app's setup, a first
 * launch goes to the login route and a later one (the onboarding stored as shown) to the main route; the user's
 * consent is asked when the app comes to the foreground, and the start's background sync reaches the stand-in backend.
 */
@RunWith(ManifestAppRunner::class)
@Config(shadows = [StoreWithoutUpdate::class], instrumentedPackages = ["com.google.android.play.core.appupdate"])
class MainActivityStartTest {
    private lateinit var backend: SignedInBackend
    private val koin get() = GlobalContext.get()

    @Before
    fun setUp() {
        backend = SignedInBackend()
    }

    @After
    fun tearDown() {
        backend.stop()
        endAppStart()
    }

    @Test
    fun `a first launch shows the login route, a later one the main route, consent is asked and the user data sync runs`() {
        val first = startFromManifest(uri = null)
        assertEquals("OnboardingLoginRoute", first.route)
        assertTrue(first.activity.splashViewModel.startupState.value)
        // UMP answered the consent request made with the started activity (the stand-in: not required).
        assertTrue(koin.get<UserConsentStatusInteractor>().consentStatusFlow().value)
        assertNotEquals(IGoogleUmpManager.ConsentStatus.UNKNOWN, koin.get<IGoogleUmpManager>().consentStatus)
        // The language collector of the start queues SyncUserDataWorker, which syncs with the backend.
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(first.activity).awaitUniqueWork("SYNC_USER_DATA")?.state)

        (first.activity as Activity).finish()
        runBlocking { koin.get<OnboardingFirstLaunchRepository>().setOnboardingShown() }
        val next = startFromManifest(uri = null)
        assertEquals("MainRoute", next.route)
        assertEquals("MainRoute", next.activity.mainViewModel.currentRoute.value)
    }

    @Test
    fun `a later launch logs the user's id from the stand-in's token and its sync brings the identification history kept there`() {
        val uploadTs = System.currentTimeMillis() - 60_000
        backend.server.addHistory("firebase-user-3", uploadTs, listOf("us-morgan-dollar-1921", "gb-sovereign-1911"))
        runBlocking { koin.get<OnboardingFirstLaunchRepository>().setOnboardingShown() }
        val screen = startFromManifest(uri = null)
        assertEquals("MainRoute", screen.route)

        val history = koin.get<CoinRecognitionHistoryRepository>()
        awaitScreen(screen.activity) { runBlocking { history.observeHistory().first() }.isNotEmpty() }
        assertEquals(listOf(uploadTs to listOf("us-morgan-dollar-1921", "gb-sovereign-1911")),
            runBlocking { history.getRecords() }.map { it.trackingId to it.recognitionResultsIds })
        // The stand-in's first user: the token's userId claim, handed to the analytics at the start.
        assertEquals(1, runBlocking { koin.get<AccountSecurityStore>().getUserId() })
        assertEquals("1", Amplitude.getInstance().userId)
    }

    @Test
    fun `a chat opened at once after launch keeps its record through the start's sync and answers its first question`() {
        runBlocking { koin.get<OnboardingFirstLaunchRepository>().setOnboardingShown() }
        // Over a slow network the start's sync still runs when the chat is opened.
        backend.server.latencyMillis = 400
        val activity = startFromManifest(uri = null).activity
        // The home tab's chat is a subscriber's (the test's own purchase).
        koin.get<BillingEvents>().onSubscriptionPurchase(testPurchase(BillingProduct.Subs.WEEKLY_5_TRIAL_3.id), isRestore = false)
        val home = activity.tabHost()!!.childFragmentManager.primaryNavigationFragment as HomeTabFragment
        home.requireView().findViewById<View>(R.id.chatBotBtn)!!.performClick()
        awaitScreen(activity) { (activity.shownScreen() as? ChatBotChatFragment)?.viewModel?.chatHistoryId?.value?.let { it != 0L } == true }
        val chat = activity.shownScreen() as ChatBotChatFragment
        val chatId = chat.viewModel.chatHistoryId.value

        // The start's sync, its cleanup last, has ended once the start's language collector runs.
        awaitScreen(activity) { activity.splashViewModel.langJob != null }
        assertNotNull(runBlocking { koin.get<ChatHistoryRepository>().getChatHistory(chatId) })
        val view = chat.requireView()
        val send = view.findViewById<View>(coin.identifier.features.chatbot.ui.R.id.sendButton)!!
        view.findViewById<TextView>(coin.identifier.features.chatbot.ui.R.id.messageInput)!!.text = "What is a 25 cents coin worth?"
        awaitScreen(activity) { send.isEnabled }
        send.performClick()
        val messages = view.findViewById<androidx.recyclerview.widget.RecyclerView>(coin.identifier.features.chatbot.ui.R.id.messageList)!!
        awaitScreen(activity) {
            (messages.adapter as ChatMessagesAdapter).currentList.any { it is ChatMessage.BotMessage && !it.isIntro && it.isCompleted }
        }
        assertTrue((messages.adapter as ChatMessagesAdapter).currentList.any { it is ChatMessage.UserMessage && it.text == "What is a 25 cents coin worth?" })
    }
}
