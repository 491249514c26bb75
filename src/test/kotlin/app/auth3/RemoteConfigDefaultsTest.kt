/*
 * Builds RemoteConfigRepositoryImpl on a scope owned by the test and waits for its initialization
 * with no config server reachable. It then checks that the values the app reads match its in-app
 * defaults. parseLimit is tested on its own, with no repository. The scope is cancelled after each
 * test so the repository's work ends with it.
 */
package app.auth3

import android.app.Application
import app.config.LaunchBannerConfig
import app.config.RecognitionLimit
import coin.identifier.core.data.model.remoteconfig.PushNotificationsPermissionPlaceConfig
import coin.identifier.core.data.model.remoteconfig.RateUsConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Remote config as the app reads it: no config server is reachable here, so the first fetch fails and the
 * app goes on with its in-app defaults (R.xml.remote_config_defaults).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteConfigDefaultsTest {

    /**
     * No dispatcher is given, so coroutines launched in this scope run on Dispatchers.Default, off
     * the runBlocking thread.
     */
    private val scope = CoroutineScope(SupervisorJob())

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun `a failed first fetch still ends the wait and the free plan keeps its default limits`() = runBlocking {
        val repository = RemoteConfigRepositoryImpl(scope)

        // The ten-second timeout turns a wait that never ends into a failed test instead of a
        // hang.
        withTimeout(10_000L) { repository.awaitInitialized() }

        assertTrue(repository.initializedFlow.value)
        assertEquals(RecognitionLimit.Count(3), repository.identificationsLimit)
        assertEquals(RecognitionLimit.Count(3), repository.collectionsLimit)
        assertEquals(RecognitionLimit.Count(3), repository.coinsLimit)
        assertEquals(RateUsConfig.OFF, repository.rateUsFirstRec)
        assertEquals(PushNotificationsPermissionPlaceConfig.SECOND_IDENTIFICATION, repository.pushNotificationsConfig)
        assertEquals(LaunchBannerConfig(false, false, 0, 0, 0L), repository.limitSettings)
        assertEquals(0, repository.mandatoryUpdateVersionCode)
    }

    @Test
    fun `a limit string is unlimited, a count, or else the default three`() {
        // Traced cases: "unlim" is unlimited and "5_lt" gives 5. A non-number before _lt, an empty
        // string and a bare number without the _lt suffix all give the default of three.
        assertEquals(RecognitionLimit.Unlimited.instance, RemoteConfigRepositoryImpl.parseLimit("unlim"))
        assertEquals(RecognitionLimit.Count(5), RemoteConfigRepositoryImpl.parseLimit("5_lt"))
        assertEquals(RecognitionLimit.Count(3), RemoteConfigRepositoryImpl.parseLimit("x_lt"))
        assertEquals(RecognitionLimit.Count(3), RemoteConfigRepositoryImpl.parseLimit(""))
        assertEquals(RecognitionLimit.Count(3), RemoteConfigRepositoryImpl.parseLimit("5"))
    }
}
