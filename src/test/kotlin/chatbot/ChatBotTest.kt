/*
 * Tests the chat bot's repositories and history view model as taken from the app's Koin graph,
 * against a BackendServer. setUp points BackendHost.PROPERTY at the server, loads a TokenCipher
 * module and connects the Room invalidation service; tearDown clears the property, stops the
 * server and ends the app start. A full answer takes a fixed order of calls on ChatRepository.
 * sendMessage stores the question, and setPinned returns the answer record. updateTitle yields a
 * result, which addMessage takes together with that record. The tests then read the stored
 * messages back through ChatLocalDataSource.
 */
package chatbot

import coin.identifier.app.PlainAesCipher
import android.os.Looper
import app.auth2.TokenCipher
import javax.crypto.Cipher
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import androidx.lifecycle.SavedStateHandle
import app.history.HistoryState
import app.navigation3.UiText
import app.network.BackendHost
import backend.BackendServer
import chat.local.ChatLocalDataSource
import chat.repository.ChatRepository
import chatbot.data.history.ChatHistoryRepository
import chatbot.history.ChatBotHistoryViewModel
import coin.identifier.app.ManifestAppRunner
import coin.identifier.app.connectRoomInvalidationService
import coin.identifier.app.endAppStart
import coin.identifier.features.chatbot.data.model.ChatMessageType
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

/** The chat bot as the app's graph builds it, against the stand-in backend. */
@RunWith(ManifestAppRunner::class)
class ChatBotTest {

    private lateinit var server: BackendServer
    /**
     * Read on each use, so every test gets the graph started for that test.
     */
    private val koin get() = GlobalContext.get()

    @Before
    fun setUp() {
        // Port 0 lets the server take any free port. baseUrl reports the one it actually got.
        server = BackendServer(0).start()
        // Set before any test resolves its network objects from Koin.
        System.setProperty(BackendHost.PROPERTY, server.baseUrl)
        // Robolectric has no AndroidKeyStore, so the backend token is kept with a plain AES key.
        loadKoinModules(module { single<TokenCipher> { PlainAesCipher() } })
        connectRoomInvalidationService()
    }

    @After
    fun tearDown() {
        // Cleared first, so the next test cannot read this server's address.
        System.clearProperty(BackendHost.PROPERTY)
        server.stop()
        endAppStart()
    }

    @Test
    fun `a question sent gets the assistant's streamed answer stored as a completed bot answer`() = runBlocking {
        val chatId = koin.get<ChatHistoryRepository>().createNewChatHistory()
        val chats = koin.get<ChatRepository>()

        chats.sendMessage("What is a 25 cents coin worth?", null, chatId)
        // The record returned here is the one completed by addMessage two lines below.
        val answer = chats.setPinned(chatId)
        val stream = chats.updateTitle(chatId, "Answer briefly.").getOrThrow()
        // Once this returns, the stored answer is completed and holds the streamed text.
        chats.addMessage(answer, stream)

        val stored = koin.get<ChatLocalDataSource>().getMessages(chatId)
        assertEquals(listOf(ChatMessageType.USER_MESSAGE, ChatMessageType.BOT_ANSWER), stored.map { it.type })
        assertEquals(answer.id, stored[1].id)
        // The stored text is the assertion's message, so a failure shows the whole answer.
        assertTrue(stored[1].text, stored[1].text.startsWith("The Quarter Dollar, Delaware State") && stored[1].text.trim().endsWith("USD."))
        assertTrue(stored[1].isCompleted)
    }

    @Test
    fun `a chat left while its second answer was still coming keeps the answered question and drops the unfinished pair`() = runBlocking {
        val chatId = koin.get<ChatHistoryRepository>().createNewChatHistory()
        val chats = koin.get<ChatRepository>()
        chats.sendMessage("What is a 25 cents coin worth?", null, chatId)
        val answer = chats.setPinned(chatId)
        chats.addMessage(answer, chats.updateTitle(chatId, "Answer briefly.").getOrThrow())
        chats.sendMessage("And a loonie?", null, chatId)
        // The second answer's placeholder, not completed: the chat screen was left while it streamed.
        chats.setPinned(chatId)

        // Called directly, as when the chat screen is left while an answer is still unfinished.
        koin.get<app.chat.history.Scheduler>().clearChatHistoryIfEmptyOrNotCompleted(chatId)
        val local = koin.get<ChatLocalDataSource>()
        val deadline = System.currentTimeMillis() + 5_000
        // The clearing finishes on its own, so the stored messages are polled for up to 5 s until
        // only two are left.
        while (local.getMessages(chatId).size != 2 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val stored = local.getMessages(chatId)
        assertEquals(listOf(ChatMessageType.USER_MESSAGE, ChatMessageType.BOT_ANSWER), stored.map { it.type })
        // The kept answer is the same record, not a new one.
        assertEquals(answer.id, stored[1].id)
    }

    @Test
    fun `the history lists the chats newest first by their first question, and a chat deleted from it leaves the list`() {
        val histories = koin.get<ChatHistoryRepository>()
        val chats = koin.get<ChatRepository>()
        val (older, newer) = runBlocking {
            val older = histories.createNewChatHistory()
            chats.sendMessage("What is a loonie?", null, older)
            val newer = histories.createNewChatHistory()
            Thread.sleep(5)
            chats.sendMessage("Is my penny rare?", null, newer)
            // The newer chat has two messages, and its title must still be the first of them.
            chats.sendMessage("It is from 1943.", null, newer)
            older to newer
        }
        // The view model takes its SavedStateHandle as a Koin parameter. A null
        // openFromChatHistoryId means no chat is opened from the history.
        val viewModel = koin.get<ChatBotHistoryViewModel> { parametersOf(SavedStateHandle(mapOf("openFromChatHistoryId" to null))) }

        val items = awaitItems(viewModel) { it.size == 2 }
        assertEquals(listOf(newer, older), items.map { it.id })
        assertEquals(listOf(UiText.StringText("Is my penny rare?"), UiText.StringText("What is a loonie?")), items.map { it.title })

        // Swipe deletion is called on the view model, with no screen.
        viewModel.onHistoryItemDeletedBySwipe(items[0])
        assertEquals(listOf(older), awaitItems(viewModel) { it.size == 1 }.map { it.id })
    }

    /**
     * Idles the main looper and polls until the state is Items and done accepts its items. After
     * 10 s it fails with the last state seen.
     */
    private fun awaitItems(viewModel: ChatBotHistoryViewModel, done: (List<app.history.HistoryItemUi>) -> Boolean): List<app.history.HistoryItemUi> {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = viewModel.historyState.value
            if (state is HistoryState.Items && done(state.items)) return state.items
            check(System.currentTimeMillis() < deadline) { "history state stayed $state" }
            Thread.sleep(20)
        }
    }
}
