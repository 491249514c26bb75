/*
 * Exercises the gift dialog on MainActivity against a signed-in backend. The dialog is found as a
 * GiftBottomSheetDialogFragment among the child fragments of the activity's navigation host. The
 * download outcome is read from Robolectric's DownloadManager shadow: its request count and the
 * request's URI and title. The tests cover a failed fetch of the guide's address, a double tap,
 * and the full launch path. That path turns the gift on through remote config defaults, lets a
 * purchase run the gift work, and then waits for the next navigation to offer the dialog.
 */
package download.state

import android.app.DownloadManager
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.navigation.toRoute
import app.auth3.testPurchase
import app.navigation.gift.GiftDialogRoute
import billing.BillingEvents
import coin.identifier.app.ManifestAppRunner
import coin.identifier.app.R
import coin.identifier.app.SignedInBackend
import coin.identifier.app.appRemoteConfigDefaults
import coin.identifier.app.awaitUniqueWork
import coin.identifier.app.awaitUntil
import coin.identifier.app.endAppStart
import coin.identifier.app.providers.BillingProduct
import coin.identifier.app.startMain
import coin.identifier.app.view.activity.main.MainActivity
import coin.identifier.core.navigation.route.gift.GiftSource
import com.google.android.material.button.MaterialButton
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import androidx.work.WorkManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import repository.RemoteConfigRepository

/** The gift on screen: a subscriber with the gift turned on gets the gift dialog and downloads the guide. */
@RunWith(ManifestAppRunner::class)
class GiftDialogTest {

    private val backend = SignedInBackend()
    /**
     * A getter, so each use reads the Koin graph created by the current test's app start.
     */
    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() {
        backend.stop()
        endAppStart()
    }

    /** The fragments over MainActivity's graph (its dialogs among them). */
    private fun MainActivity.screens() =
        (this as FragmentActivity).supportFragmentManager.findFragmentById(R.id.fragment_container)!!.childFragmentManager

    /**
     * Null while no gift dialog is attached, and also if more than one were.
     */
    private fun MainActivity.giftDialog(): GiftBottomSheetDialogFragment? =
        screens().fragments.filterIsInstance<GiftBottomSheetDialogFragment>().singleOrNull()

    @Test
    fun `when the guide's address cannot be fetched the dialog says so and lets the user try again, nothing is downloaded`() {
        val activity = startMain()
        activity.navController.navigate(GiftDialogRoute(GiftSource.SETTINGS))
        awaitUntil { activity.giftDialog()?.dialog != null }
        val dialog = activity.giftDialog()!!.requireDialog()
        // The backend cannot be reached: the gift call fails.
        backend.server.stop()
        // The server is already stopped when the button is pressed, so the gift call made by this
        // click fails.
        dialog.findViewById<MaterialButton>(R.id.downloadButton)!!.performClick()
        val message = { activity.screens().fragments.firstOrNull { it.tag == "AlertMessageDialog" } }
        // The failure surfaces as a fragment tagged AlertMessageDialog among the graph's
        // fragments.
        awaitUntil { message() != null }

        assertTrue(message() != null)
        // The button keeps its first label and the check icon stays hidden, which leaves the
        // dialog ready for another try.
        assertEquals("Get it", dialog.findViewById<MaterialButton>(R.id.downloadButton)!!.text.toString())
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.checkIcon)!!.visibility)
        assertEquals(0, shadowOf(activity.getSystemService(DownloadManager::class.java)).requestCount)
    }

    @Test
    fun `a second tap while the guide's address is fetched starts no second download`() {
        val activity = startMain()
        activity.navController.navigate(GiftDialogRoute(GiftSource.SETTINGS))
        awaitUntil { activity.giftDialog()?.dialog != null }
        val download = activity.giftDialog()!!.requireDialog().findViewById<MaterialButton>(R.id.downloadButton)!!
        download.performClick()
        // Two presses back to back, before the first fetch can return; exactly one DownloadManager
        // request must result.
        download.performClick()
        // The dialog closes a moment after the download starts.
        awaitUntil { activity.giftDialog() == null }

        assertEquals(1, shadowOf(activity.getSystemService(DownloadManager::class.java)).requestCount)
    }

    @Test
    fun `a subscriber is shown the gift at launch and the guide's download starts`() = runBlocking {
        // The remote config turns the gift on without delay (its values are read on first use).
        koin.get<RemoteConfigRepository>()
        // The RemoteConfigRepository resolved on the line before exists before these defaults are
        // set: the gift turned on, with a delay of 0.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(appRemoteConfigDefaults("and_gift_guide_prod" to true, "and_gift_guide_time_prod" to 0))
        val activity = startMain()
        // Only the test's own purchase makes the user premium (the start takes the premium state from billing anew).
        koin.get<BillingEvents>().onSubscriptionPurchase(testPurchase(BillingProduct.Subs.WEEKLY_5_TRIAL_3.id), isRestore = false)
        // The purchase enqueues GIFT_RECEIVING_WORK. Waiting for it puts the gift in place before
        // any screen asks for it.
        WorkManager.getInstance(koin.get()).awaitUniqueWork("GIFT_RECEIVING_WORK")
        // The next route change (the home tab's chat button, a subscriber's) offers the gift.
        activity.findViewById<View>(R.id.chatBotBtn).performClick()
        awaitUntil { activity.giftDialog()?.dialog != null }
        // The route records APP_LAUNCH as its source, although the chat button started the
        // navigation.
        assertEquals(GiftDialogRoute(GiftSource.APP_LAUNCH), activity.navController.currentBackStackEntry!!.toRoute<GiftDialogRoute>())

        val dialog = activity.giftDialog()!!.requireDialog()
        val download = dialog.findViewById<MaterialButton>(R.id.downloadButton)!!
        assertEquals("Get it", download.text.toString())
        download.performClick()
        // The check icon turning visible marks the download as started, after which the label
        // reads Open.
        awaitUntil { dialog.findViewById<View>(R.id.checkIcon)!!.visibility == View.VISIBLE }

        assertEquals("Open", download.text.toString())
        val downloads = shadowOf(activity.getSystemService(DownloadManager::class.java))
        assertEquals(1, downloads.requestCount)
        val request = shadowOf(downloads.getRequest(0))
        // The request's URI and title are compared to the guide's expected address prefix and file
        // name.
        assertTrue(request.uri.toString().startsWith("https://cdn.content.example/guide/gift/"))
        assertEquals("Ultimate Coin Guide.pdf", request.title)
    }
}
