package gift

import android.Manifest
import android.app.NotificationManager
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.gift.GiftDataSource
import app.gift.work.GiftScheduler
import app.auth3.testPurchase
import billing.BillingEvents
import coin.identifier.app.ManifestAppRunner
import coin.identifier.app.awaitUniqueWork
import coin.identifier.app.endAppStart
import coin.identifier.app.providers.BillingProduct
import com.android.billingclient.api.Purchase
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import gift.interactor.GiftStatusInteractor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.RemoteConfigRepository

/** The gift: planned after a purchase, given by ReceiveGiftWorker as the app schedules it. */
@RunWith(ManifestAppRunner::class)
class GiftWorkTest {

    private val app = RuntimeEnvironment.getApplication()
    private val koin get() = GlobalContext.get()
    private val workManager get() = WorkManager.getInstance(app)
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The remote config turns the gift on without delay (the app's defaults keep it off); its values are
        // read on first use, after the repository set the defaults.
        koin.get<RemoteConfigRepository>()
        Firebase.remoteConfig.setDefaultsAsync(mapOf("and_gift_guide_prod" to true, "and_gift_guide_time_prod" to 0))
    }

    @After
    fun tearDown() = endAppStart()

    @Test
    fun `a user without premium gets no gift when the gift's work runs`() = runBlocking {
        koin.get<GiftScheduler>().enqueue(0)
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.awaitUniqueWork("GIFT_RECEIVING_WORK")?.state)

        assertFalse(koin.get<GiftDataSource>().loadGifts())
        assertTrue(notifications.isEmpty())
    }

    @Test
    fun `a purchase plans the gift and its work gives it with a push`() = runBlocking {
        // The interactor, created at start, waits for purchases on the main thread.
        shadowOf(Looper.getMainLooper()).idle()
        koin.get<BillingEvents>().onSubscriptionPurchase(testPurchase(BillingProduct.Subs.WEEKLY_5_TRIAL_3.id), isRestore = false)
        workManager.awaitUniqueWork("GIFT_RECEIVING_WORK")

        assertTrue(koin.get<GiftDataSource>().loadGifts())
        // It waits to be shown until the gift screen marks it seen.
        val status = koin.get<GiftStatusInteractor>()
        assertTrue(status.saveSettingsIfEligible())
        status.markGiftSeen()
        assertFalse(status.saveSettingsIfEligible())
        assertEquals("Your gift is here", shadowOf(notifications.single()).contentTitle)
    }
}
