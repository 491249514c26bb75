/*
 * Drives the chat bot's screens end to end inside MainActivity under Robolectric, with a
 * SignedInBackend answering the app's requests. Each test starts on ChatBotChatFragment, which
 * setUp opens by route. The tests then act on real views and view models and check what the app
 * keeps: messages through ChatLocalDataSource and chats through ChatHistoryRepository, both taken
 * from the running Koin graph. Waiting is done by awaitMain, which advances the main looper 50 ms
 * at a time and polls a condition. awaitScreen builds on awaitMain and returns the nav host's
 * current screen once its view exists.
 */
package chatbot

import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import coin.identifier.core.ui.view.TitleBarView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.toRoute
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.chat.message.ChatMessage
import app.chatbot.route.ChatBotChatRoute
import app.history.HistoryItemUi
import chat.local.ChatLocalDataSource
import chatbot.data.history.ChatHistoryRepository
import chatbot.history.ChatBotHistoryFragment
import coin.identifier.app.ManifestAppRunner
import coin.identifier.app.SignedInBackend
import coin.identifier.app.endAppStart
import coin.identifier.app.startMain
import coin.identifier.app.view.activity.main.MainActivity
import coin.identifier.core.navigation.route.chatbot.ChatBotSource
import coin.identifier.features.chatbot.data.model.ChatMessageType
import coin.identifier.features.chatbot.ui.chat.ChatBotChatFragment
import coin.identifier.features.chatbot.ui.chat.adapter.ChatMessagesAdapter
import history.HistoryAdapter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** The chat bot's screens as a user meets them: ask, get the streamed answers, find the chat in the history. */
@RunWith(ManifestAppRunner::class)
class ChatBotScreensTest {

    /**
     * Created first in setUp and stopped in tearDown, so each test gets its own backend.
     */
    private lateinit var backend: SignedInBackend
    private lateinit var activity: MainActivity
    /**
     * The nav host in MainActivity's fragment_container. Its childFragmentManager holds the
     * current screen as primaryNavigationFragment and the dialogs under their tags.
     */
    private lateinit var host: NavHostFragment
    private lateinit var nav: NavController

    /** The app from the launcher; the chat's route opens on MainActivity's graph (the home tab's button is a subscriber's). */
    @Before
    fun openTheChat() {
        backend = SignedInBackend()
        activity = startMain()
        // The cast is needed to reach supportFragmentManager. The cast fails if that container
        // does not hold a NavHostFragment.
        host = (activity as FragmentActivity).supportFragmentManager.findFragmentById(coin.identifier.app.R.id.fragment_container) as NavHostFragment
        nav = activity.navController
        nav.navigate(ChatBotChatRoute(ChatBotSource.HOME))
    }

    @After
    fun tearDown() {
        // The backend is stopped before endAppStart, which runs last after each test.
        backend.stop()
        endAppStart()
    }

    @Test
    fun `two questions are answered on screen, and the chat is reopened, deleted, restored and deleted for good from the history`() {
        // With the default accept, this is the first chat screen whose view has been created.
        val chat = awaitScreen<ChatBotChatFragment>()
        // the intro, then three of the prompts' suggestions
        awaitMain("intro and suggestions") { messages(chat).count { it is ChatMessage.UserSuggestionMessage } == 3 }
        val input = chat.requireView().findViewById<TextView>(coin.identifier.features.chatbot.ui.R.id.messageInput)
        val send = chat.requireView().findViewById<View>(coin.identifier.features.chatbot.ui.R.id.sendButton)

        // a blank message is not sent: the button is off and its tap stores nothing
        input.text = "   "
        // A condition that is always true returns after a single 50 ms idle of the main looper.
        // This lets work posted by the text change run before the button's state is read.
        awaitMain("blank input") { true }
        assertFalse(send.isEnabled)
        // The tap on the disabled button must add nothing. The later checks show this: one answer
        // after the first question, and four stored user and bot messages.
        send.performClick()

        // The answers argument is the running total of completed, non-intro bot answers: 1 after
        // the first question, 2 after the second.
        ask(chat, input, send, "What is a 25 cents coin worth?", answers = 1)
        ask(chat, input, send, "Is a 1999 Delaware quarter rare?", answers = 2)
        val shown = messages(chat)
        assertEquals(listOf("What is a 25 cents coin worth?", "Is a 1999 Delaware quarter rare?"),
            shown.filterIsInstance<ChatMessage.UserMessage>().map { it.text })
        // Reads the texts of the bound rows, so the streamed answer must be visible on screen, not
        // only present in the adapter's data.
        assertTrue(chat.requireView().findViewById<RecyclerView>(coin.identifier.features.chatbot.ui.R.id.messageList)
            .texts().any { it.startsWith("The Quarter Dollar, Delaware State") })
        val chatId = chat.viewModel.chatHistoryId.value
        val stored = runBlocking { GlobalContext.get().get<ChatLocalDataSource>().getMessages(chatId) }
        // Two questions plus two answers make 4. The intro and any other stored types are left out
        // of the count.
        assertEquals(4, stored.count { it.type == ChatMessageType.USER_MESSAGE || it.type == ChatMessageType.BOT_ANSWER })

        // the title bar's history button: the chat is listed by its first question
        val historyButton = chat.requireView().findViewById<TextView>(coin.identifier.features.chatbot.ui.R.id.addButton)
        // The view with the id addButton carries the label "History" on this screen.
        assertEquals("History", historyButton.text.toString())
        historyButton.performClick()
        val history = awaitScreen<ChatBotHistoryFragment>()
        val list = history.requireView().findViewById<RecyclerView>(coin.identifier.features.chatbot.ui.R.id.chatHistoryList)
        // A chat's history entry shows its first question.
        awaitMain("the chat in the history") { list.texts().contains("What is a 25 cents coin worth?") }

        // reopened with its messages
        (list.findViewHolderForAdapterPosition(0) as HistoryAdapter.HistoryViewHolder).binding.content.performClick()
        // Without the identity check, awaitScreen could return the first chat screen, since it is
        // the same type.
        val reopened = awaitScreen<ChatBotChatFragment> { it !== chat }
        assertEquals(chatId, nav.currentBackStackEntry!!.toRoute<ChatBotChatRoute>().chatHistoryId)
        // The two answers come back completed from storage. The question count is compared on the
        // next line.
        awaitMain("the reopened chat's messages") { messages(reopened).count { it is ChatMessage.BotMessage && !it.isIntro && it.isCompleted } == 2 }
        assertEquals(shown.filterIsInstance<ChatMessage.UserMessage>(), messages(reopened).filterIsInstance<ChatMessage.UserMessage>())

        // back in the history: deleted, undone from the snackbar, deleted again and removed by the worker
        nav.popBackStack()
        val again = awaitScreen<ChatBotHistoryFragment> { true }
        // single() fails unless exactly one chat is listed. The cast fails if the state is not
        // Items.
        val item = (again.viewModel.historyState.value as app.history.HistoryState.Items).items.single()
        again.viewModel.onHistoryItemDeletedBySwipe(item)
        // Returns once the snackbar's action view exists in the window's view tree.
        val undo = awaitMain("the undo snackbar") { activity.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_action) }
        val histories = GlobalContext.get().get<ChatHistoryRepository>()
        // While the undo is still offered, the chat is kept and only marked isDeleted.
        assertTrue(runBlocking { histories.getChatHistory(chatId) }!!.isDeleted)
        undo.performClick()
        // Both conditions must hold: the stored flag is cleared and the list shows the chat again.
        awaitMain("restored") { runBlocking { histories.getChatHistory(chatId) }?.isDeleted == false && itemsOf(again).isNotEmpty() }

        again.viewModel.onHistoryItemDeletedBySwipe(itemsOf(again).single())
        awaitMain("gone from the list") { itemsOf(again).isEmpty() }
        // The chat leaves the list at once, but its row is removed by the unique deletion work.
        // awaitDeletion runs that work to a finished state.
        assertEquals(WorkInfo.State.SUCCEEDED, awaitDeletion(chatId))
        assertNull(runBlocking { histories.getChatHistory(chatId) })
    }

    @Test
    fun `an answer that fails leaves no trace of the question, gives the typed text back and shows the error`() {
        val chat = awaitScreen<ChatBotChatFragment>()
        awaitMain("suggestions") { messages(chat).count { it is ChatMessage.UserSuggestionMessage } == 3 }
        val input = chat.requireView().findViewById<TextView>(coin.identifier.features.chatbot.ui.R.id.messageInput)!!
        // Stopping the backend's server makes the request for the answer fail.
        backend.server.stop()
        input.text = "Is my penny rare?"
        // The text is already set, so this amounts to one idle step before the tap.
        awaitMain("send enabled") { input.text.isNotEmpty() }
        chat.requireView().findViewById<View>(coin.identifier.features.chatbot.ui.R.id.sendButton)!!.performClick()

        // Returns as soon as a fragment tagged ErrorDialogFragment is in the nav host.
        awaitMain("the error dialog") { host.childFragmentManager.findFragmentByTag("ErrorDialogFragment") }
        // Sending has ended and the question is back in the input field.
        awaitMain("the input back") { !chat.viewModel.isSending.value && input.text.toString() == "Is my penny rare?" }
        // the question and the empty answer are removed; the suggestions come back under the intro
        val stored = runBlocking { GlobalContext.get().get<ChatLocalDataSource>().getMessages(chat.viewModel.chatHistoryId.value) }
        // Of the stored messages, only the intro remains. The question and its empty answer are
        // gone.
        assertEquals(listOf(ChatMessageType.BOT_INTRO_MESSAGE), stored.map { it.type })
        assertEquals(3, messages(chat).count { it is ChatMessage.UserSuggestionMessage })
    }

    @Test
    fun `cancel or back on the delete-all warning keeps the chats, and confirm deletes them`() {
        val chat = awaitScreen<ChatBotChatFragment>()
        awaitMain("suggestions") { messages(chat).count { it is ChatMessage.UserSuggestionMessage } == 3 }
        val view = chat.requireView()
        // One answered question, so the history has exactly one chat to delete.
        ask(chat, view.findViewById(coin.identifier.features.chatbot.ui.R.id.messageInput), view.findViewById(coin.identifier.features.chatbot.ui.R.id.sendButton), "Is my penny rare?", answers = 1)
        view.findViewById<View>(coin.identifier.features.chatbot.ui.R.id.addButton).performClick()
        val history = awaitScreen<ChatBotHistoryFragment>()
        // The title bar's main action is the delete-all button. takeIf makes awaitMain keep
        // waiting until that view is actually shown.
        val deleteAll = awaitMain("delete all") {
            history.requireView().findViewById<TitleBarView>(coin.identifier.features.chatbot.ui.R.id.titleBar).getMainActionView()?.takeIf { it.isShown }
        }
        val chatId = chat.viewModel.chatHistoryId.value
        val histories = GlobalContext.get().get<ChatHistoryRepository>()

        // Taps delete-all, waits for the AlertDialog of the DialogFragment tagged
        // AlertMessageDialog, and lets the answer act on it. It then waits for the tag to
        // disappear and idles one more second, so any deletion the answer started runs before the
        // repository is checked.
        fun answerWarning(answer: (AlertDialog) -> Unit) {
            deleteAll.performClick()
            val warning = awaitMain("the warning") { (host.childFragmentManager.findFragmentByTag("AlertMessageDialog") as? DialogFragment)?.dialog as? AlertDialog }
            answer(warning)
            awaitMain("the warning closed") { host.childFragmentManager.findFragmentByTag("AlertMessageDialog") == null }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        // The negative button closes the warning and keeps the chat.
        answerWarning { it.getButton(DialogInterface.BUTTON_NEGATIVE).performClick() }
        assertTrue(runBlocking { histories.getChatHistory(chatId) } != null)
        // A full back key press, down then up, dismisses the dialog the same way cancel does.
        answerWarning { warning ->
            warning.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            warning.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        }
        assertTrue(runBlocking { histories.getChatHistory(chatId) } != null)
        // Only the positive button deletes. The next wait needs both the stored chat to be gone
        // and the list to be empty.
        answerWarning { it.getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        awaitMain("all chats deleted") { runBlocking { histories.getChatHistory(chatId) } == null && itemsOf(history).isEmpty() }
        // The empty history says so in both its lines.
        val lines = listOf(coin.identifier.features.chatbot.ui.R.id.emptyHistoryTitle, coin.identifier.features.chatbot.ui.R.id.emptyHistorySubtitle).map { history.requireView().findViewById<TextView>(it) }
        // takeIf turns false into null. awaitMain keeps waiting on either value.
        awaitMain("the empty history") { lines.all { it.isShown }.takeIf { it } }
        assertEquals(listOf("No chats yet", "Ask the coin expert a question and your chats will be kept here."), lines.map { it.text.toString() })
    }

    /**
     * Fills in the question, waits for the send button to turn on, and taps it. It then waits
     * until the total of completed, non-intro answers equals answers and sending has ended.
     * Finally it checks that sending cleared the input.
     */
    private fun ask(chat: ChatBotChatFragment, input: TextView, send: View, question: String, answers: Int) {
        input.text = question
        awaitMain("send enabled") { send.isEnabled }
        send.performClick()
        awaitMain("answer $answers") {
            messages(chat).count { it is ChatMessage.BotMessage && !it.isIntro && it.isCompleted } == answers && !chat.viewModel.isSending.value
        }
        assertEquals("", input.text.toString())
    }

    /**
     * Reads the list the adapter holds, which also includes items that are not laid out on screen.
     */
    private fun messages(chat: ChatBotChatFragment): List<ChatMessage> =
        (chat.requireView().findViewById<RecyclerView>(coin.identifier.features.chatbot.ui.R.id.messageList).adapter as ChatMessagesAdapter).currentList

    /**
     * Any state other than Items, such as loading or an empty history, counts as an empty list.
     */
    private fun itemsOf(history: ChatBotHistoryFragment): List<HistoryItemUi> =
        (history.viewModel.historyState.value as? app.history.HistoryState.Items)?.items.orEmpty()

    /**
     * Walks the view tree depth first and collects the text of every TextView. A RecyclerView only
     * has child views for laid-out rows, so off-screen items are missing.
     */
    private fun RecyclerView.texts(): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v is TextView) out += v.text.toString()
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(this)
        return out
    }


    /**
     * The nav host's primaryNavigationFragment is the current destination. It is accepted only
     * when it is an F, passes accept and has a view, so requireView cannot throw. The !! is safe
     * because awaitMain never returns null.
     */
    private inline fun <reified F> awaitScreen(crossinline accept: (F) -> Boolean = { true }): F =
        awaitMain("screen ${F::class.simpleName}") { (host.childFragmentManager.primaryNavigationFragment as? F)?.takeIf { it is F && accept(it) && (it as androidx.fragment.app.Fragment).view != null } }!!

    /** Runs the main looper until [check] gives a value that is not null or false (10 s at most). */
    private fun <T> awaitMain(what: String, check: () -> T?): T {
        // Wall-clock time, because the looper's clock is advanced by idleFor and does not measure
        // how long the test has waited.
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            // Each round moves the main looper's clock forward 50 ms, running delayed posts such
            // as debounces and snackbar timers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val value = check()
            // Both null and false mean not ready. Any other value, including true, a view or a
            // state, is returned.
            if (value != null && value != false) return value
            // After 10 s the standard library's check throws IllegalStateException with the
            // "waited for" message.
            check(System.currentTimeMillis() < deadline) { "waited for $what" }
            // Real sleep gives the work running on other threads time to progress between idles.
            Thread.sleep(20)
        }
    }

    /** Lets the deletion's delayed, network-bound work run to its end. */
    private fun awaitDeletion(chatId: Long): WorkInfo.State? {
        val app = RuntimeEnvironment.getApplication()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Gives the active network both INTERNET and VALIDATED capabilities, so the work's network
        // requirement is met under Robolectric.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET); shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) })
        val workManager = WorkManager.getInstance(app)
        return awaitMain("the deletion's work") {
            // Each poll advances the main looper one second, moving the work's delay along.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // Reads the last entry of the chat's unique work and returns its state once it has
            // finished: succeeded, failed or cancelled.
            workManager.getWorkInfosForUniqueWork("DELETE_CHAT_HISTORY_WORK_$chatId").get().lastOrNull()?.state?.takeIf { it.isFinished }
        }
    }
}
