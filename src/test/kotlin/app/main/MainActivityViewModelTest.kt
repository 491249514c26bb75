package app.main

import app.auth3.testPurchase
import billing.BillingEvents
import coin.identifier.app.providers.BillingProduct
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
import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.onboarding.data.OnboardingFirstLaunchRepository
import chatbot.hint.ChatbotHintRepository
import coin.identifier.app.R
import coin.identifier.app.SignedInBackend
import coin.identifier.app.StoreWithoutUpdate
import coin.identifier.app.awaitScreen
import coin.identifier.app.currentRoute
import coin.identifier.app.startFromManifest
import hints.BannerAdProvider
import org.junit.Assert.assertSame
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import coin.identifier.app.tabHost
import core.datastore.set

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

    @Test
    @Config(shadows = [StoreWithoutUpdate::class], instrumentedPackages = ["com.google.android.play.core.appupdate"])
    fun `on a later launch the chat bot intro shows once, and the next route change goes on to the notification prompt`() {
        val backend = SignedInBackend()
        try {
            val koin = GlobalContext.get()
            koin.get<RemoteConfigRepository>()
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("and_push_notifications_prod" to "FOURTH_LAUNCH"))
            runBlocking {
                koin.get<OnboardingFirstLaunchRepository>().setOnboardingShown()
                repeat(3) { koin.get<AppLaunchRepository>().incrementAppLaunchCount() }
                // Three earlier launches (this start counts the fourth); the home tab's scroll hint was shown on one.
                koin.get<BannerAdProvider>().setHomeTabScrollHintShown()
            }
            val activity = startFromManifest(uri = null).activity
            val app = RuntimeEnvironment.getApplication()
            // The main route's chain shows the intro over the home tab, which records it as shown; the chain ends there.
            awaitScreen(activity) { runBlocking { koin.get<ChatbotHintRepository>().resetHintShown() } }
            val intro = shadowOf(app).latestPopupWindow
            assertTrue(intro.isShowing)
            assertEquals(app.getString(R.string.chat_intro_text), ((intro.contentView as ViewGroup).getChildAt(0) as? TextView)?.text?.toString())
            assertNull(shadowOf(activity).lastRequestedPermission)
            intro.contentView.performClick()

            // The next route change (the home tab's chat button, a subscriber's: the test's own purchase) passes the shown
            // intro and the scroll hint.
            koin.get<BillingEvents>().onSubscriptionPurchase(testPurchase(BillingProduct.Subs.WEEKLY_5_TRIAL_3.id), isRestore = false)
            (activity as FragmentActivity).findViewById<View>(R.id.chatBotBtn).performClick()
            awaitScreen(activity) { shadowOf(activity).lastRequestedPermission != null }
            assertEquals("ChatBotChatRoute", currentRoute(activity))
            assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
            assertSame(intro, shadowOf(app).latestPopupWindow)
            assertFalse(intro.isShowing)
        } finally {
            backend.stop()
        }
    }

    @Test
    @Config(shadows = [StoreWithoutUpdate::class], instrumentedPackages = ["com.google.android.play.core.appupdate"])
    fun `on an updated app's second launch the home tab scrolls to the chat once, and the next route change goes on to the notification prompt`() {
        val backend = SignedInBackend()
        try {
            val koin = GlobalContext.get()
            val hints = koin.get<BannerAdProvider>()
            runBlocking {
                koin.get<OnboardingFirstLaunchRepository>().setOnboardingShown()
                // An older version ran before (this start keeps it as the previous one); the first launch after the update
                // put the scroll hint on this one, the fourth; the chat intro was shown.
                koin.get<DataStore<Preferences>>().set(stringPreferencesKey("CURRENT_APP_VERSION"), "1.21.0.91")
                repeat(3) { koin.get<AppLaunchRepository>().incrementAppLaunchCount() }
                hints.setAppLaunchHintShown(4)
                koin.get<ChatbotHintRepository>().setHintShown()
            }
            val activity = startFromManifest(uri = null).activity
            // The main route's chain lets the hint run: the home tab scrolls down to the chat and records it as shown.
            awaitScreen(activity) { runBlocking { hints.resetHomeTabScrollHintShown() } }
            val home = activity.tabHost()!!.childFragmentManager.primaryNavigationFragment!!.requireView()
            assertTrue(home.findViewById<View>(R.id.scrollContent).scrollY > 0)
            assertNull(shadowOf(activity).lastRequestedPermission)

            // The next route change (the search) passes the shown hint.
            home.findViewById<View>(R.id.searchBtn).performClick()
            awaitScreen(activity) { shadowOf(activity).lastRequestedPermission != null }
            assertEquals("SearchCoinsRoute", currentRoute(activity))
            assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        } finally {
            backend.stop()
        }
    }
}
