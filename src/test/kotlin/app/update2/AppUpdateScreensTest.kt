package app.update2

import android.content.Context
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavController
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.dialog
import androidx.navigation.fragment.fragment
import app.appupdate.AppUpdateInteractorImpl
import app.main.MainActivityViewModel
import app.navigation3.NavigationCommand
import app.update.UpdateType
import coin.identifier.app.BuildConfig
import coin.identifier.app.ManifestAppRunner
import coin.identifier.app.endAppStart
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

/** The app update (job 18): the store offers a newer version, the check picks the soft or the mandatory update, its screen shows. */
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

    class MainScreen : Fragment()

    private val koin get() = GlobalContext.get()
    private lateinit var activity: AppCompatActivity
    private lateinit var nav: NavController

    @After
    fun tearDown() = endAppStart()

    /**
     * A fresh update check, as the app's interactor makes it at start: the store's answer and the remote config's
     * [mandatoryVersionCode] (the repository reads each value once, so it is a fresh one too).
     */
    private fun updateCheck(mandatoryVersionCode: Int? = null): AppUpdateInteractorImpl {
        val remoteConfig = RemoteConfigRepositoryImpl(CoroutineScope(Dispatchers.Default))
        mandatoryVersionCode?.let { FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("and_mandatory_update_version_code_prod" to it)) }
        return AppUpdateInteractorImpl(koin.get<Context>(), CoroutineScope(Dispatchers.Default), remoteConfig)
    }

    private fun checkedUpdate(mandatoryVersionCode: Int? = null): UpdateType = runBlocking {
        withTimeout(10_000) { updateCheck(mandatoryVersionCode).getUpdateFlow().filterNotNull().first() }
    }

    private fun showApp() {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(coin.identifier.app.R.style.Theme_CoinID) }.setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        nav = host.navController
        nav.graph = nav.createGraph(startDestination = MainRoute) {
            fragment<MainScreen, MainRoute>()
            dialog<AppUpdateBottomSheetDialogFragment, AppUpdateDialogRoute>()
            fragment<AppUpdateMandatoryDialogFragment, AppUpdateMandatoryRoute>()
        }
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun shown() = nav.currentDestination!!.route!!

    @Test
    fun `a newer version in the store opens the soft update dialog, and maybe later closes it`() = runBlocking {
        val update = checkedUpdate()
        assertEquals(UpdateType.SoftUpdate.INSTANCE, update)

        showApp()
        val main = koin.get<MainActivityViewModel> { parametersOf(SavedStateHandle()) }
        assertTrue(main.showAppUpdateDialog(update))
        nav.navigate((main.commandQueue.commands.value as NavigationCommand.To).route)
        idle()
        assertTrue(shown().endsWith("AppUpdateDialogRoute"))

        val sheet = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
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
        idle()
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
