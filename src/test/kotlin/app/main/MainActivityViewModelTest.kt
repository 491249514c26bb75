package app.main

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import coin.identifier.app.ManifestAppRunner
import coin.identifier.app.endAppStart
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.runBlocking
import notifications.PushNotificationsInteractor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Shadows.shadowOf
import repository.AppLaunchRepository
import repository.PremiumStateRepository
import repository.RemoteConfigRepository

/** MainActivity's view model as the app's graph builds it. */
@RunWith(ManifestAppRunner::class)
class MainActivityViewModelTest {

    @After
    fun tearDown() = endAppStart()

    @Test
    fun `on a fresh install a user without premium gets no launch paywall and no gift, and the banner is checked once`() = runBlocking {
        val koin = GlobalContext.get()
        // No store app here: billing cannot tell, so the user is read as not premium (the banner check waits for a known state).
        koin.get<PremiumStateRepository>().resetPremiumStateIfBillingUnavailable()
        koin.get<AppLaunchRepository>().incrementAppLaunchCount()
        val state = SavedStateHandle()
        val viewModel = koin.get<MainActivityViewModel> { parametersOf(state) }

        assertFalse(viewModel.shouldShowAppLaunchBanner())
        assertFalse(viewModel.openGiftIfAvailable())
        assertNull(viewModel.commandQueue.commands.value)
        assertEquals(true, state.get<Boolean>("CHECK_APP_LAUNCH_BANNER"))
    }

    @Test
    fun `on the fourth launch with that place in the remote config, the main screen's check raises the notification permission dialog`() = runBlocking {
        val koin = GlobalContext.get()
        koin.get<RemoteConfigRepository>()
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("and_push_notifications_prod" to "FOURTH_LAUNCH"))
        val launches = koin.get<AppLaunchRepository>()
        repeat(4) { launches.incrementAppLaunchCount() }
        val viewModel = koin.get<MainActivityViewModel> { parametersOf(SavedStateHandle()) }
        assertFalse(viewModel.pushPermissionDialogState.value)

        koin.get<PushNotificationsInteractor>().checkPermissionAskingOnMainScreen()

        // The dialog waits for the update check: no mandatory update is pending here.
        val deadline = System.currentTimeMillis() + 10_000
        while (!viewModel.pushPermissionDialogState.value && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(viewModel.pushPermissionDialogState.value)
        assertFalse(viewModel.rateUsDialogState.value)
    }
}
