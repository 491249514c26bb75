/*
 * Tests delayed chat deletion in the app started from its manifest. Two chats are created and
 * deletion is scheduled for both through ChatHistoryRepository. One deletion is then undone with
 * the id its scheduling returned. awaitFinished drives the main looper until WorkManager reports
 * the remaining work finished. The test then checks the stored histories, and that a deletion
 * scheduled after an undo is not cancelled by it.
 */
package coin.identifier.features.chatbot

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import chat.history.TransactionRepository
import chatbot.data.history.ChatHistoryRepository
import coin.identifier.app.ManifestAppRunner
import coin.identifier.app.connectRoomInvalidationService
import coin.identifier.app.endAppStart
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** A chat deleted from the history is removed by DeleteChatHistoryWorker, which WorkManager runs after the app's delay. */
@RunWith(ManifestAppRunner::class)
class DeleteChatHistoryWorkerTest {

    @After
    fun tearDown() = endAppStart()

    /**
     * Polls for at most 15 s of wall-clock time, moving the main looper's clock a second per
     * round; if the deadline passes it returns the last, unfinished WorkInfo, so the caller's
     * assertion shows where the work stopped.
     */
    private fun awaitFinished(workManager: WorkManager, id: UUID): WorkInfo? {
        var info: WorkInfo? = null
        val deadline = System.currentTimeMillis() + 15_000
        while (info?.state?.isFinished != true && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            Thread.sleep(20)
            info = workManager.getWorkInfoById(id).get()
        }
        return info
    }

    @Test
    fun `the worker removes the chat whose id it gets, an undone deletion keeps its chat, and a later one removes it`() = runBlocking {
        connectRoomInvalidationService()
        val app = RuntimeEnvironment.getApplication()
        // The deletion waits for a network; Robolectric's active network is connected but not validated.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // The new capabilities hold INTERNET and VALIDATED, so WorkManager sees a usable network.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET); shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) })
        val koin = GlobalContext.get()
        val repository = koin.get<ChatHistoryRepository>()
        val deleted = repository.createNewChatHistory()
        val kept = repository.createNewChatHistory()

        // The returned UUID names the scheduled work; awaitFinished and undoDeleteChatHistory both
        // take it.
        val work = repository.deleteChatHistoryWithDelay(deleted)
        val undone = repository.deleteChatHistoryWithDelay(kept)
        repository.undoDeleteChatHistory(kept, undone)
        // marked deleted at once, removed by the worker
        assertEquals(true, repository.getChatHistory(deleted)!!.isDeleted)

        val workManager = WorkManager.getInstance(app)
        assertEquals(WorkInfo.State.SUCCEEDED, awaitFinished(workManager, work)?.state)
        assertNull(repository.getChatHistory(deleted))
        // The undone work ended as cancelled, and the history table holds only the kept chat, not
        // marked deleted.
        assertEquals(WorkInfo.State.CANCELLED, workManager.getWorkInfoById(undone).get()?.state)
        assertEquals(listOf(kept to false), koin.get<TransactionRepository>().getAllChatHistory().map { it.id to it.isDeleted })
        // a deletion after the undo is not cancelled with it
        val later = repository.deleteChatHistoryWithDelay(kept)
        assertEquals(WorkInfo.State.SUCCEEDED, awaitFinished(workManager, later)?.state)
        assertNull(repository.getChatHistory(kept))
    }
}
