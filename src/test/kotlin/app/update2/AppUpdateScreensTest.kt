package app.update2

import android.content.Context
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.appupdate.AppUpdateInteractorImpl
import app.main.MainActivityViewModel
import app.navigation3.NavigationCommand
import app.update.UpdateType
import coin.identifier.app.BuildConfig
import coin.identifier.app.ManifestAppRunner
import coin.identifier.app.endAppStart
import coin.identifier.app.appRemoteConfigDefaults
import coin.identifier.app.awaitUntil
import coin.identifier.app.startMain
import com.google.android.material.button.MaterialButton
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import mainroutes.MainRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import app.auth3.RemoteConfigRepositoryImpl
import updateroutes.AppUpdateDialogRoute
import updateroutes.AppUpdateMandatoryRoute

/** The app update: the store offers a newer version, the check picks the soft or the mandatory update, its screen shows. */
@RunWith(ManifestAppRunner::class)
@Config(shadows = [AppUpdateScreensTest.StoreWithUpdate::class], instrumentedPackages = ["com.google.android.play.core.appupdate"])
class AppUpdateScreensTest {

    /** The Play store as the update check meets it: a newer version is available. */
    @Implements(AppUpdateManagerFactory::class)
    class StoreWithUpdate {
        companion object {
            @JvmStatic
            @Implementation
            fun create(context: Context): AppUpdateManager =
                FakeAppUpdateManager(context).apply { setUpdateAvailable(BuildConfig.VERSION_CODE + 1) }
        }
    }

    private val koin get() = GlobalContext.get()
    private lateinit var activity: coin.identifier.app.view.activity.main.MainActivity
    private val backend = coin.identifier.app.SignedInBackend()
    private lateinit var nav: NavController

    @After
    fun tearDown() {
        backend.stop()
        endAppStart()
    }

    /**
     * A fresh update check, as the app's interactor makes it at start: the store's answer and the remote config's
     * [mandatoryVersionCode] (the repository reads each value once, so it is a fresh one too).
     */
    private fun updateCheck(mandatoryVersionCode: Int? = null): AppUpdateInteractorImpl {
        val remoteConfig = RemoteConfigRepositoryImpl(CoroutineScope(Dispatchers.Default))
        mandatoryVersionCode?.let { FirebaseRemoteConfig.getInstance().setDefaultsAsync(appRemoteConfigDefaults("and_mandatory_update_version_code_prod" to it)) }
        return AppUpdateInteractorImpl(koin.get<Context>(), CoroutineScope(Dispatchers.Default), remoteConfig)
    }

    private fun checkedUpdate(mandatoryVersionCode: Int? = null): UpdateType = runBlocking {
        withTimeout(10_000) { updateCheck(mandatoryVersionCode).getUpdateFlow().filterNotNull().first() }
    }

    /** The app from the launcher: its start checks the store (StoreWithUpdate) and the remote config. */
    private fun showApp() {
        activity = startMain()
        nav = activity.navController
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun shown() = nav.currentDestination!!.route!!

    @Test
    fun `a newer version in the store opens the soft update dialog, and maybe later closes it`() = runBlocking {
        val update = checkedUpdate()
        assertEquals(UpdateType.SoftUpdate.INSTANCE, update)

        // The main screen's route change offers the update: the soft update dialog opens over it.
        showApp()
        awaitUntil { shown().endsWith("AppUpdateDialogRoute") }
        assertTrue(shown().endsWith("AppUpdateDialogRoute"))

        val sheet = activity.supportFragmentManager.findFragmentById(coin.identifier.app.R.id.fragment_container)!!.childFragmentManager.fragments
            .filterIsInstance<AppUpdateBottomSheetDialogFragment>().single()
        assertTrue(sheet.requireDialog().isShowing)
        sheet.requireDialog().findViewById<MaterialButton>(coin.identifier.app.R.id.btMaybeLater).performClick()
        idle()
        assertTrue(shown().endsWith("MainRoute"))
    }

    @Test
    fun `a mandatory version code the store offers opens the mandatory screen, whose only button goes to the store`() {
        assertEquals(UpdateType.MandatoryUpdate.INSTANCE, checkedUpdate(BuildConfig.VERSION_CODE + 1))

        showApp()
        nav.navigate(AppUpdateMandatoryRoute)
        awaitUntil { activity.findViewById<MaterialButton>(coin.identifier.app.R.id.btUpdateNow) != null }
        activity.findViewById<MaterialButton>(coin.identifier.app.R.id.btUpdateNow).performClick()
        idle()
        assertEquals("https://play.google.com/store/apps/details?id=coin.identifier", shadowOf(activity).nextStartedActivity.dataString)
        // Going back does not leave it: the app goes to the background.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(shown().endsWith("AppUpdateMandatoryRoute"))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun `a mandatory version the store does not offer yet is a soft update, and a soft update shown once is not offered again`() = runBlocking {
        val interactor = updateCheck(BuildConfig.VERSION_CODE + 2)
        assertEquals(UpdateType.SoftUpdate.INSTANCE, withTimeout(10_000) { interactor.getUpdateFlow().filterNotNull().first() })

        // The dialog is opened: the presenter marks the soft update shown.
        AppUpdatePresenter(false, interactor, koin.get())
        assertEquals(UpdateType.NotRequired.INSTANCE, interactor.getUpdateFlow().value)
    }
}
