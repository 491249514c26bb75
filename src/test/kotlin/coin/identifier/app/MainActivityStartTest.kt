package coin.identifier.app

import android.app.Activity
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.interactor.UserConsentStatusInteractor
import app.onboarding.data.OnboardingFirstLaunchRepository
import coin.identifier.core.utils.managers.IGoogleUmpManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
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
}
