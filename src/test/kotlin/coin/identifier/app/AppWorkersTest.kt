package coin.identifier.app

import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.feedback2.UserFeedbackRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment

/** The app's workers, enqueued as the app does and run by WorkManager against the stand-in backend. */
@RunWith(ManifestAppRunner::class)
class AppWorkersTest {

    private val backend = SignedInBackend()
    private val koin get() = GlobalContext.get()
    private val workManager get() = WorkManager.getInstance(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() {
        backend.stop()
        endAppStart()
    }

    @Test
    fun `recognition feedback is queued and SendUserFeedbackWorker delivers it to the server`() {
        koin.get<UserFeedbackRepository>().queueFeedback(1_700_000_000_123, "wrong coin, it is a 1921 dollar")
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.awaitUniqueWork("SEND_USER_FEEDBACK_WORK")?.state)
        val sent = backend.server.feedback().single()
        assertEquals("wrong coin, it is a 1921 dollar" to 1_700_000_000_123, sent.message to sent.trackingTimestamp)
    }
}
