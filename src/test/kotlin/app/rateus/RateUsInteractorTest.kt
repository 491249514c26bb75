package app.rateus

import coin.identifier.app.ManifestAppRunner
import coin.identifier.app.endAppStart
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import navigation.RateUsInteractor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import repository.RemoteConfigRepository

/** The rate-us prompt of the app's graph, with a rule switched on in the remote config. */
@RunWith(ManifestAppRunner::class)
class RateUsInteractorTest {

    @After
    fun tearDown() = endAppStart()

    @Test
    fun `with the second-recognition rule on, the prompt is asked for once, after the third recognition`() = runBlocking {
        val koin = GlobalContext.get()
        koin.get<RemoteConfigRepository>()
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("and_rate_us_2nd_rec_prod" to "ON"))
        val rateUs = koin.get<RateUsInteractor>()
        val prompts = AtomicInteger()
        val collector = launch(Dispatchers.Default) { rateUs.eventFlow.collect { prompts.incrementAndGet() } }

        repeat(4) { rateUs.onCoinRecognitionSuccess() }

        // The prompt comes 3 s after its recognition; the first, second and fourth ask for none.
        withTimeout(10_000) { while (prompts.get() == 0) delay(50) }
        delay(500)
        collector.cancel()
        assertEquals(1, prompts.get())
    }
}
