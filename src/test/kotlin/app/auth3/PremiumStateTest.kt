/*
 * Wires the billing stack as the app does. GoogleBillingService and BillingRepository share one
 * BillingEvents instance and one unconfined scope, and Qonversion is initialized before the
 * repository is built. Purchases reach the repository in two ways: through
 * PurchasesUpdatedListener on the service, or by firing BillingEvents directly. The tests cover
 * the fresh state with billing unavailable, purchases that grant nothing, a known premium state
 * kept when billing is lost, and the one-second gap between buy attempts.
 */
package app.auth3

import android.app.Application
import android.os.Looper
import app.billing.NativeVariant
import app.billing.ProductOffer
import app.callbacks.PurchasesUpdatedListener
import app.identity.QonversionUserSync
import billing.BillingEvents
import billing.ProductDetails
import billing.ProductInfo
import billing.PurchaseInfo
import billing2.GoogleBillingService
import coin.identifier.app.providers.BillingProduct
import coin.identifier.core.data.model.PremiumState
import coin.identifier.features.subscription.data.repository.billing.IBillingProductsRepository.BuyProductResult
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.qonversion.android.sdk.Qonversion
import com.qonversion.android.sdk.QonversionConfig
import com.qonversion.android.sdk.dto.QLaunchMode
import java.time.Duration
import java.time.Period
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The premium state as the app keeps it: BillingRepository fed by GoogleBillingService on Play Billing. Here no
 * store app is installed, so billing is unavailable, as on a device without Play.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PremiumStateTest {

    /**
     * SupervisorJob keeps one failing child from cancelling the others. Dispatchers.Unconfined
     * runs collectors on the caller's thread, so an event fired in a test has reached the
     * repository before the next assertion.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)
    private val app: Application = RuntimeEnvironment.getApplication()
    private val events = BillingEvents()
    private val service = GoogleBillingService(app, scope, { null }, events)
    private lateinit var repository: BillingRepository

    @Before
    fun setUp() {
        // Qonversion must exist before the repository is built; the third test reads its
        // syncedPurchases count, expected to rise only for a subscription purchase.
        Qonversion.initialize(QonversionConfig.Builder(app, "test-project", QLaunchMode.Analytics).build())
        repository = BillingRepository(scope, service, events, QonversionUserSync()) { false }
        // A device has been up for longer than the one-second gap between buy attempts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
    }

    /**
     * Cancelling the scope ends whatever the service and repository launched in it, so nothing
     * runs on into the next test.
     */
    @After
    fun tearDown() = scope.cancel()

    @Test
    fun freshStartIsNotPremiumAndGatesStayClosed() = runBlocking {
        // tryStartConnection only starts the attempt. Idling the main looper lets its callbacks
        // run, so the checks below see the outcome of connecting with no store app installed.
        service.tryStartConnection()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(repository.isPremium())
        assertFalse(repository.observePremiumState().first())
        assertTrue(repository.getPremiumState().value != PremiumState.PREMIUM)
        // Nothing is loaded from the store, so the paywall offers its built-in price and nothing can be bought.
        val offer = repository.getDynamicSubscription(NativeVariant.NativeVariantBase.Native001.instance, isTrialSelected = false)
        assertEquals(ProductOffer.DefaultOffer(BillingProduct.Subs.YEARLY_25.price, 0), offer)
        assertEquals(BuyProductResult.FAILURE, repository.buyProduct(BillingProduct.Subs.YEARLY_25.id))

        // With billing unavailable and no premium state known, the reset settles on NO_PREMIUM;
        // the third test shows a known PREMIUM is left alone.
        repository.resetPremiumStateIfBillingUnavailable()
        assertEquals(PremiumState.NO_PREMIUM, repository.getPremiumState().value)
    }

    @Test
    fun purchaseTheStoreReportsForAnUnloadedProductGrantsNothing() {
        // The JSON names YEARLY_25, which the service never loaded from the store, and carries a
        // fake signature; the listener receives it with an OK result.
        val json = """{"orderId":"GPA.1","packageName":"${app.packageName}","productId":"${BillingProduct.Subs.YEARLY_25.id}",
            "purchaseTime":1700000000000,"purchaseState":0,"purchaseToken":"token","acknowledged":false}"""
        PurchasesUpdatedListener(service).onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
            listOf(Purchase(json, "not-a-signature")),
        )

        // No premium and no selected product follow, because the purchased product is unknown to
        // the service.
        assertFalse(repository.isPremium())
        assertEquals(null, repository.getSelectedProductId().value)
    }

    @Test
    fun onlyASubscriptionProductGrantsPremiumAndAKnownStateSurvivesBillingLoss() {
        // testPurchase marks this as a subs product, yet coins_pack_100 is not one of the app's
        // subscription products, so it neither grants premium nor is synced.
        events.onSubscriptionPurchase(testPurchase("coins_pack_100"), isRestore = false)
        assertFalse(repository.isPremium())
        assertEquals(0, Qonversion.shared.syncedPurchases)

        events.onSubscriptionPurchase(testPurchase(BillingProduct.Subs.WEEKLY_5_TRIAL_3.id), isRestore = false)
        assertTrue(repository.isPremium())
        assertEquals(1, Qonversion.shared.syncedPurchases)

        // Once PREMIUM is known, the billing-unavailable reset keeps it; onNoSubscriptions is what
        // clears it below.
        repository.resetPremiumStateIfBillingUnavailable()
        assertEquals(PremiumState.PREMIUM, repository.getPremiumState().value)

        events.onNoSubscriptions()
        assertEquals(PremiumState.NO_PREMIUM, repository.getPremiumState().value)
        assertFalse(repository.isPremium())
    }

    @Test
    fun aSecondBuyWithinASecondIsRefused() {
        // The five-second idle in setUp puts the clock past the gap, so the first attempt is
        // judged on billing alone and fails. The second comes within the same second and is
        // refused as UNAVAILABLE.
        assertEquals(BuyProductResult.FAILURE, repository.buyProduct(BillingProduct.Subs.YEARLY_40.id))
        assertEquals(BuyProductResult.UNAVAILABLE, repository.buyProduct(BillingProduct.Subs.YEARLY_40.id))
    }
}

/** A purchase of [productId] as Play Billing hands it to the app (only a test grants one). */
internal fun testPurchase(productId: String) = PurchaseInfo(
    productInfo = ProductInfo(productId, "subs", ProductDetails("t", "d", Period.ZERO, "$1", 1.0, "USD", Period.ofWeeks(1))),
    purchaseState = Purchase.PurchaseState.PURCHASED,
    developerPayload = "",
    isAcknowledged = true,
    isAutoRenewing = true,
    orderId = "GPA.2",
    originalJson = "{}",
    packageName = "coin.identifier.app",
    purchaseTime = 1_700_000_000_000,
    purchaseToken = "token",
    signature = "",
    productId = productId,
    accountIdentifiers = null,
)
