package download.state

import android.app.DownloadManager
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavController
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.dialog
import androidx.navigation.fragment.fragment
import app.auth2.TokenUpdateController
import app.auth3.testPurchase
import app.main.MainActivityViewModel
import app.navigation.gift.GiftDialogRoute
import app.navigation3.NavigationCommand
import billing.BillingEvents
import coin.identifier.app.ManifestAppRunner
import coin.identifier.app.R
import coin.identifier.app.SignedInBackend
import coin.identifier.app.awaitUniqueWork
import coin.identifier.app.endAppStart
import coin.identifier.app.providers.BillingProduct
import coin.identifier.core.navigation.route.gift.GiftSource
import com.google.android.material.button.MaterialButton
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import androidx.work.WorkManager
import kotlinx.coroutines.runBlocking
import mainroutes.MainRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import repository.RemoteConfigRepository

/** The gift (job 19) on screen: a subscriber with the gift turned on gets the gift dialog and downloads the guide. */
@RunWith(ManifestAppRunner::class)
class GiftDialogTest {

    class MainScreen : Fragment()

    private val backend = SignedInBackend()
    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() {
        backend.stop()
        endAppStart()
    }

    private fun awaitMain(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun showApp(): Pair<AppCompatActivity, NavHostFragment> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.Theme_CoinID) }.setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        host.navController.graph = host.navController.createGraph(startDestination = MainRoute) {
            fragment<MainScreen, MainRoute>()
            dialog<GiftBottomSheetDialogFragment, GiftDialogRoute>()
        }
        return activity to host
    }

    @Test
    fun `when the guide's address cannot be fetched the dialog says so and lets the user try again, nothing is downloaded`() {
        // Not signed in: the backend's gift call cannot be made.
        val (activity, host) = showApp()
        host.navController.navigate(GiftDialogRoute(GiftSource.SETTINGS))
        awaitMain { host.childFragmentManager.fragments.any { it is GiftBottomSheetDialogFragment } }
        val dialog = host.childFragmentManager.fragments.filterIsInstance<GiftBottomSheetDialogFragment>().single().requireDialog()
        dialog.findViewById<MaterialButton>(R.id.downloadButton)!!.performClick()
        val message = { host.childFragmentManager.fragments.firstOrNull { it.tag == "AlertMessageDialog" } }
        awaitMain { message() != null }

        assertTrue(message() != null)
        assertEquals("Get it", dialog.findViewById<MaterialButton>(R.id.downloadButton)!!.text.toString())
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.checkIcon)!!.visibility)
        assertEquals(0, shadowOf(activity.getSystemService(DownloadManager::class.java)).requestCount)
    }

    @Test
    fun `a subscriber is shown the gift at launch and the guide's download starts`() = runBlocking {
        // Signed in, as the app is after its start.
        assertTrue(koin.get<TokenUpdateController>().updateIfNeeded(false).isSuccess)
        koin.get<RemoteConfigRepository>()
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("and_gift_guide_prod" to true, "and_gift_guide_time_prod" to 0))
        shadowOf(Looper.getMainLooper()).idle()
        // Only the test's own purchase makes the user premium.
        koin.get<BillingEvents>().onSubscriptionPurchase(testPurchase(BillingProduct.Subs.WEEKLY_5_TRIAL_3.id), isRestore = false)
        WorkManager.getInstance(koin.get()).awaitUniqueWork("GIFT_RECEIVING_WORK")

        val (activity, host) = showApp()
        val nav = host.navController
        val main = koin.get<MainActivityViewModel> { parametersOf(SavedStateHandle()) }
        assertTrue(main.openGiftIfAvailable())
        val route = (main.commandQueue.commands.value as NavigationCommand.To).route
        assertEquals(GiftDialogRoute(GiftSource.APP_LAUNCH), route)
        nav.navigate(route)
        awaitMain { host.childFragmentManager.fragments.any { it is GiftBottomSheetDialogFragment } }

        val dialog = host.childFragmentManager.fragments.filterIsInstance<GiftBottomSheetDialogFragment>().single().requireDialog()
        val download = dialog.findViewById<MaterialButton>(R.id.downloadButton)!!
        assertEquals("Get it", download.text.toString())
        download.performClick()
        awaitMain { dialog.findViewById<View>(R.id.checkIcon)!!.visibility == View.VISIBLE }

        assertEquals("Open", download.text.toString())
        val downloads = shadowOf(activity.getSystemService(DownloadManager::class.java))
        assertEquals(1, downloads.requestCount)
        val request = shadowOf(downloads.getRequest(0))
        assertTrue(request.uri.toString().startsWith("https://cdn.content.example/guide/gift/"))
        assertEquals("Ultimate Coin Guide.pdf", request.title)
    }
}
