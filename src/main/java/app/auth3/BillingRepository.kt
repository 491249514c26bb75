/*
 * Keeps the app's billing state in coroutine flows: premium state, loaded products keyed by id,
 * the selected subscription and one-shot purchase events. The init block builds two listener
 * objects with this repository and registers them on the billing event source, so billing
 * callbacks reach the repository's internal state. Purchases go through a one-second throttle
 * before reaching the billing service. Offer selection maps a banner variant, the debug
 * short-subscription flag and trial availability to a subscription constant. It returns the
 * store's product data when that product is loaded and falls back to the constant's own price and
 * trial days when it is not.
 */
package app.auth3

import android.os.SystemClock
import app.billing.NativeVariant
import app.billing.ProductOffer
import app.identity.CoinRepository
import billing.BillingEvents
import billing.BillingSubsDebugLocalDataSource
import billing.BillingService
import billing.model.ActiveSubscriptionInfo
import billing.model.ProductInfo
import billing.model.ShortProductInfo
import billing.model.SubsHistoryRecord
import coin.identifier.app.providers.BillingProduct
import coin.identifier.core.data.model.PremiumState
import coin.identifier.features.subscription.data.repository.billing.IBillingProductsRepository
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import repository.PremiumStateRepository
import timber.log.Timber

class BillingRepository(
    internal val scope: CoroutineScope,
    private val billingService: BillingService,
    private val billingListener: BillingEvents,
    internal val qonversionAnalytics: CoinRepository,
    private val billingSubsDebugLocalDataSource: BillingSubsDebugLocalDataSource,
) : PremiumStateRepository, IBillingProductsRepository {

    /**
     * Starts as UNDEFINED. The two reset methods move it back to UNDEFINED or from UNDEFINED to
     * NO_PREMIUM, and isPremium is true only for PREMIUM.
     */
    internal val premiumState = MutableStateFlow(PremiumState.UNDEFINED)
    private val premiumStateFlow: StateFlow<PremiumState> = premiumState.asStateFlow()
    /**
     * Elapsed-realtime milliseconds of the last buy call that passed the throttle. At 0, the first
     * call passes once the device has been up at least 1000 ms.
     */
    private var lastBuyAttemptTime = 0L

    /**
     * Keyed by product id. isTrialAvailable, getProductInfo and resolveSubscription read it to
     * tell loaded store products from missing ones.
     */
    internal val productsState = MutableStateFlow<Map<String, ProductInfo>>(emptyMap())
    private val productsFlow: StateFlow<Map<String, ProductInfo>> = productsState.asStateFlow()

    internal val selectedProductState = MutableStateFlow<ActiveSubscriptionInfo?>(null)
    private val selectedProductFlow: StateFlow<ActiveSubscriptionInfo?> = selectedProductState.asStateFlow()

    /**
     * Has no replay and no buffer, so an emit with no collector is dropped and is not delivered to
     * a later subscriber.
     */
    internal val purchaseEvents = MutableSharedFlow<ActiveSubscriptionInfo>()
    private val purchaseEventFlow = purchaseEvents.asSharedFlow()

    /**
     * Copy-on-write, so isTrialAvailable iterates a snapshot and concurrent additions cannot make
     * that iteration throw.
     */
    internal val listeners = CopyOnWriteArraySet<SubsHistoryRecord>()

    /**
     * Placed after the property initializers, so the flows and set already exist when the
     * listeners receive this instance.
     */
    init {
        val billingEventsListener = BillingEventListenerImpl(this)
        billingListener.setBillingEventsListener(billingEventsListener)

        val billingSubscriptionsListener = PurchaseHistoryListenerImpl(this)
        billingListener.setSubscriptionsListener(billingSubscriptionsListener)
    }

    override fun getSubscriptionProducts() = productsFlow
    override fun getPremiumState() = premiumStateFlow

    override fun resetPremiumStateToUndefined() {
        Timber.tag("BillingRepository")
        Timber.i("resetPremiumStateToUndefined")

        premiumState.value = PremiumState.UNDEFINED
    }

    override fun resetPremiumStateIfBillingUnavailable() {
        Timber.tag("BillingRepository")
        Timber.i("resetPremiumStateIfBillingUnavailable: premiumState=${premiumState.value}")

        // Only an UNDEFINED state is replaced, so a PREMIUM or NO_PREMIUM already set stays as it
        // is.
        if (premiumState.value == PremiumState.UNDEFINED) {
            premiumState.value = PremiumState.NO_PREMIUM
        }
    }

    override fun buyProduct(productId: String): IBillingProductsRepository.BuyProductResult {
        val currentTime = SystemClock.elapsedRealtime()
        // Example: the last accepted attempt was at 5000 ms. A call at 5600 sees 6000 > 5600 and
        // gets UNAVAILABLE without moving the timestamp, while a call at 6000 proceeds.
        if (lastBuyAttemptTime + BUY_REQUESTS_TIME_GAP_MS > currentTime) {
            return IBillingProductsRepository.BuyProductResult.UNAVAILABLE
        }

        // Set before calling the service, so a failed purchase also starts the one-second wait.
        lastBuyAttemptTime = currentTime
        val buyResult = billingService.buy(productId)
        return if (buyResult) {
            IBillingProductsRepository.BuyProductResult.SUCCESS
        } else {
            IBillingProductsRepository.BuyProductResult.FAILURE
        }
    }

    override fun getSelectedProductId() = selectedProductFlow
    override fun isPremium(): Boolean = premiumState.value == PremiumState.PREMIUM

    // A trial is unavailable if the loaded product has none or a trial subscription was already used
    override suspend fun isTrialAvailable(productId: String): Boolean =
        productsState.value[productId]?.productDetails?.hasFreeTrial != false
            && !listeners.any { BillingProduct.Subs.fromId(it.productId)?.hasTrial == true }

    override fun observePremiumState() = PremiumStateFlow(premiumStateFlow)
    override fun getPurchaseEvents(): SharedFlow<ActiveSubscriptionInfo> = purchaseEventFlow

    /** Nothing calls the switch, and only a purchase the store reports makes a user premium: the state stays as it is. */
    override suspend fun setFakePremium() {
        Timber.w("setFakePremium: ignored, premium comes only from a purchase")
    }

    /**
     * Only NativeVariantBase banners are handled, and any other variant throws
     * IllegalArgumentException.
     */
    override suspend fun getDynamicSubscription(banner: NativeVariant, isTrialSelected: Boolean): ProductOffer.OfferType {
        // When enabled, resolveSubscription always picks TEST_ONE_WEEK and treats the trial as
        // available.
        val useShortSubs = billingSubsDebugLocalDataSource.isShortSubsEnabled()
        val dynamicSubscription = when (banner) {
            is NativeVariant.NativeVariantBase -> resolveSubscription(
                banner = banner,
                isTest = useShortSubs,
                isTrialSelected = isTrialSelected
            )
            else -> throw IllegalArgumentException("Unknown banner: $banner")
        }

        Timber.tag("BillingRepository")
        Timber.d("getDynamicSubscription: banner=$banner isTrialSelected=$isTrialSelected useShortSubs=$useShortSubs dynamicSubscription=$dynamicSubscription")

        return dynamicSubscription
    }

    override fun getProductInfo(productId: String): ShortProductInfo {
        val product = productsState.value[productId]
        return if (product != null) {
            val productDetails = product.productDetails
            // isReal true marks the price and trial days as coming from the loaded store details.
            ShortProductInfo(
                productId = product.productId,
                type = product.type,
                price = productDetails.price,
                trialDays = productDetails.freeTrailPeriod.days,
                isReal = true,
            )
        } else {
            // An id with no loaded product and no matching constant reports TEST_ONE_WEEK's price
            // and trial days under the requested id, with isReal false.
            val defaultSubs = BillingProduct.Subs.fromId(productId) ?: BillingProduct.Subs.TEST_ONE_WEEK
            ShortProductInfo(
                productId = productId,
                type = "subs",
                price = defaultSubs.price,
                trialDays = defaultSubs.trialDays,
                isReal = false,
            )
        }
    }

    override fun reset() {
    }

    private suspend fun resolveSubscription(
        banner: NativeVariant.NativeVariantBase,
        isTest: Boolean,
        isTrialSelected: Boolean
    ): ProductOffer.OfferType {

        // Native001 and Native002 get WEEKLY_5_TRIAL_3, and every other base banner gets
        // WEEKLY_6_TRIAL_3.
        val productWithTrial: BillingProduct.Subs = when (banner) {
            is NativeVariant.NativeVariantBase.Native001 -> BillingProduct.Subs.WEEKLY_5_TRIAL_3
            is NativeVariant.NativeVariantBase.Native002 -> BillingProduct.Subs.WEEKLY_5_TRIAL_3
            is NativeVariant.NativeVariantBase.Native003 -> BillingProduct.Subs.WEEKLY_6_TRIAL_3
            else -> BillingProduct.Subs.WEEKLY_6_TRIAL_3
        }
        // Native001 gets YEARLY_25, Native002 and Native003 get YEARLY_40, and the rest get
        // YEARLY_50.
        val productWithoutTrial: BillingProduct.Subs = when (banner) {
            is NativeVariant.NativeVariantBase.Native001 -> BillingProduct.Subs.YEARLY_25
            is NativeVariant.NativeVariantBase.Native002 -> BillingProduct.Subs.YEARLY_40
            is NativeVariant.NativeVariantBase.Native003 -> BillingProduct.Subs.YEARLY_40
            else -> BillingProduct.Subs.YEARLY_50
        }

        // In test mode, the trial check against the loaded products and history is skipped.
        val hasTrial = isTest || isTrialAvailable(productWithTrial.id)
        // Example: for Native002, outside test mode, with a trial available but isTrialSelected
        // false, the result is YEARLY_40.
        val dynamicSubscription = when {
            isTest -> BillingProduct.Subs.TEST_ONE_WEEK
            hasTrial && isTrialSelected -> productWithTrial
            else -> productWithoutTrial
        }

        // The default offer's trial days follow isTrialSelected alone, not hasTrial, and are taken
        // from whichever constant was chosen.
        return productsState.value[dynamicSubscription.id]?.let { productInfo ->
            ProductOffer.RealOffer(productInfo, hasTrial = hasTrial)
        } ?: ProductOffer.DefaultOffer(
            dynamicSubscription.price,
            trialDays = if (isTrialSelected) dynamicSubscription.trialDays else 0
        )
    }

    companion object {
        private const val BUY_REQUESTS_TIME_GAP_MS = 1000L
    }
}
