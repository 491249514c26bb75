/*
 * Drives two of the app's background jobs through repositories taken from Koin and the WorkManager
 * instance of Robolectric's application. Each test has its own SignedInBackend, and tearDown stops
 * it and then calls endAppStart. The feedback test follows one message from the repository,
 * through a unique work run, to the requests the server recorded. The metal price test checks only
 * whether unique work gets enqueued, not what that work fetches.
 */
package coin.identifier.app

import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.feedback2.UserFeedbackRepository
import app.price.SolneVex
import app.solnevex.SolneVexRepository
import coin.identifier.core.data.model.metal.MetalType
import coinInfo.local.metal.SolneVexLocalDataSource
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment

/** The app's workers, enqueued as the app does and run by WorkManager against the stand-in backend. */
@RunWith(ManifestAppRunner::class)
class AppWorkersTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own backend, which
     * tearDown stops.
     */
    private val backend = SignedInBackend()
    /**
     * A getter, not a stored value, so each access reads the Koin context that is current at that
     * moment.
     */
    private val koin get() = GlobalContext.get()
    /**
     * Also a getter, resolved from the Robolectric application each time it is read.
     */
    private val workManager get() = WorkManager.getInstance(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() {
        backend.stop()
        endAppStart()
    }

    @Test
    fun `recognition feedback is queued and SendUserFeedbackWorker delivers it to the server`() {
        koin.get<UserFeedbackRepository>().queueFeedback(1_700_000_000_123, "wrong coin, it is a 1921 dollar")
        // The safe call turns a missing work result into null, which fails the comparison with
        // SUCCEEDED, as does any other final state.
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.awaitUniqueWork("SEND_USER_FEEDBACK_WORK")?.state)
        // single() fails unless exactly one feedback request reached the server, so a duplicate
        // delivery is caught as well.
        val sent = backend.server.feedback().single()
        // Message and timestamp are compared as one pair, so both must match what was queued.
        assertEquals("wrong coin, it is a 1921 dollar" to 1_700_000_000_123, sent.message to sent.trackingTimestamp)
    }

    @Test
    fun `metal prices stored today are kept and older ones are refreshed`() = runBlocking {
        val local = koin.get<SolneVexLocalDataSource>()
        val repository = koin.get<SolneVexRepository>()
        // A price saved with the current time counts as fresh, so the non-forced check that
        // follows must not enqueue the update.
        local.saveSolneVexInfo(SolneVex(MetalType.GOLD, 70.0, System.currentTimeMillis()))
        repository.checkSolneVexInfoNeedToUpdate(forceUpdate = false)
        // getWorkInfosForUniqueWork returns a future; get() blocks for the list, and an empty list
        // means no work under that name was enqueued.
        assertTrue(workManager.getWorkInfosForUniqueWork("UPDATE_SOLNE_VEX_WORK").get().isEmpty())

        // Silver is saved with a timestamp 86,400,000 ms (one day) back, which makes a stored
        // price old, so the same non-forced check now enqueues exactly one update.
        local.saveSolneVexInfo(SolneVex(MetalType.SILVER, 0.9, System.currentTimeMillis() - 86_400_000))
        repository.checkSolneVexInfoNeedToUpdate(forceUpdate = false)
        assertEquals(1, workManager.getWorkInfosForUniqueWork("UPDATE_SOLNE_VEX_WORK").get().size)
    }
}
