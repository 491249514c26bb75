/*
 * Holds the purchase flow shared by subscription screens: the entry source picks a Strategy that
 * fixes the banner variant and the exit step. purchaseProduct either runs that exit step for a
 * premium user or routes the tap through network, billing and product checks toward the billing
 * repository. Subclasses supply the title flow, the onboarding destination and purchase-event
 * handling, and trackEvent reads that subclass title when it reports a tapped product. Strategies
 * are inner classes, so their exit steps call this view model's navigateBack,
 * navigateToSubscription and setFragmentResult.
 */
package app.subscription.ui

import analytics.event.PurchaseEventProductInfo
import app.action.SuspendAction
import app.banner.BannerSubscriptionResolver
import app.billing.NativeVariant
import base.BaseViewModel
import billing.connection.BillingConnection
import billing.connection.ConnectableFlow
import billing.model.ActiveSubscriptionInfo
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import coin.identifier.features.subscription.data.repository.billing.IBillingProductsRepository
import coin.identifier.features.subscription.ui.analytic.ISubscriptionAnalyticEventsTracker
import connection.ConnectionState
import errors.NoConnectionError
import kotlinx.coroutines.flow.StateFlow
import repository.PremiumStateRepository
import app.subscription.SubscriptionResult
import app.subscription.SubscriptionResultKey

abstract class BaseSubscriptionViewModel(
    protected val source: SubscriptionSource,
    protected val dynamicSubscriptionRepository: BannerSubscriptionResolver,
    val billingProductInfoRepository: IBillingProductsRepository,
    val premiumStateRepository: PremiumStateRepository,
    val billingConnectionManager: ConnectableFlow,
    private val networkStateManager: BillingConnection,
    protected val appUrlsProvider: SuspendAction,
    private val trackerSubscriptionAnalyticEvents: ISubscriptionAnalyticEventsTracker,
) : BaseViewModel() {

    // The entry point decides which variant is shown and where the screen leads afterwards.
    protected val strategy: Strategy = when (source) {
        // The when has no else branch, so each new SubscriptionSource value needs a branch here
        // before the code compiles; ten sources share MainStrategy and five limit sources share
        // LimitStrategy.
        SubscriptionSource.APP_LAUNCH,
        SubscriptionSource.MAIN,
        SubscriptionSource.DEEP_LINK,
        SubscriptionSource.COIN_INFO,
        SubscriptionSource.COLLECTION,
        SubscriptionSource.SEARCH,
        SubscriptionSource.EXPLORE,
        SubscriptionSource.CAROUSEL,
        SubscriptionSource.SNAP_HISTORY,
        SubscriptionSource.ACCOUNT,
        ->
            MainStrategy()

        SubscriptionSource.ONBOARDING ->
            OnboardingStrategy()

        SubscriptionSource.CAMERA_RECOGNITION_LIMITS,
        SubscriptionSource.OFFICIAL_SET_LIMIT,
        SubscriptionSource.ADD_COLLECTION_LIMIT,
        SubscriptionSource.ADD_COIN_TO_COLLECTION_LIMIT,
        SubscriptionSource.CHATBOT_LIMIT,
        ->
            LimitStrategy()
    }

    /**
     * Going back runs the strategy's exit step with isFromPurchase = false. For LimitStrategy this
     * posts a not-purchased result.
     */
    override fun onStart() {
        strategy.handle(false)
    }

    abstract val title: StateFlow<String>

    /**
     * Checks run in a fixed order. A premium user skips billing and goes straight to the exit step
     * with isFromPurchase = true. A missing network shows an error, a billing connection that is
     * not Connected shows the trial dialog, and a null product id shows the lifetime dialog.
     * buyProduct is called only when all checks pass; for example, a non-premium, online user with
     * billing connected and a null productId sees LifetimeOfferBanner.DEFAULT.
     */
    fun purchaseProduct(productId: String?) {
        if (premiumStateRepository.isPremium()) {
            strategy.handle(true)
        } else if (!networkStateManager.isConnected()) {
            showError(NoConnectionError(null))
        } else if (billingConnectionManager.state.value !is ConnectionState.Connected) {
            showDialog(TrialOfferBanner.DEFAULT)
        } else if (productId == null) {
            showDialog(LifetimeOfferBanner.DEFAULT)
        } else {
            val buyResult = billingProductInfoRepository.buyProduct(productId)
            // Only FAILURE gets a visible reaction here; any other result leaves the screen as it
            // is.
            if (buyResult == IBillingProductsRepository.BuyProductResult.FAILURE) {
                showDialog(LifetimeOfferBanner.DEFAULT)
            }
        }
    }

    abstract fun navigateToSubscription()

    /**
     * isTrial is true only when the product details offer a free trial and the repository also
     * reports a trial available for that product id; title.value is sent as it stands at call
     * time.
     */
    suspend fun trackEvent(event: ActiveSubscriptionInfo, wasPurchased: Boolean) {
        val productInfo = event.productInfo
        val isTrial =
            productInfo.productDetails.hasFreeTrial && billingProductInfoRepository.isTrialAvailable(productInfo.productId)
        trackerSubscriptionAnalyticEvents.trackProductBannerTapped(
            title.value,
            PurchaseEventProductInfo(
                productId = productInfo.productId,
                type = productInfo.type,
                priceCurrencyCode = productInfo.productDetails.priceCurrencyCode,
                price = productInfo.productDetails.priceAmount,
            ),
            isTrial,
            source.toAnalyticsFrom(dynamicSubscriptionRepository.isDynamicVariant()),
            wasPurchased
        )
    }

    abstract suspend fun handleEvent(event: ActiveSubscriptionInfo)

    /**
     * A strategy pairs the banner variant to show with the exit step; handle receives whether the
     * exit follows a purchase.
     */
    interface Strategy {
        val state: NativeVariant
        fun handle(isFromPurchase: Boolean)
    }

    inner class MainStrategy : Strategy {
        override val state: NativeVariant
            get() = NativeVariant.NativeVariantBase.Native001.instance

        override fun handle(isFromPurchase: Boolean) {
            // isFromPurchase is ignored, so leaving after a purchase and going back both just
            // navigate back.
            navigateBack()
        }
    }

    inner class OnboardingStrategy : Strategy {
        /**
         * The getter is read on every access, so the resolver is asked again each time;
         * DynamicSubscriptionViewModel reads it once into variantState.
         */
        override val state: NativeVariant
            get() = dynamicSubscriptionRepository.getOnboardingVariant()

        override fun handle(isFromPurchase: Boolean) {
            // Both exits continue to the subclass's navigateToSubscription, whatever
            // isFromPurchase says.
            navigateToSubscription()
        }
    }

    inner class LimitStrategy : Strategy {
        override val state: NativeVariant
            get() = NativeVariant.NativeVariantBase.Native001.instance

        override fun handle(isFromPurchase: Boolean) {
            // Posts the source together with the purchase flag under SubscriptionResultKey, for
            // example SubscriptionResult(CHATBOT_LIMIT, true) after a purchase from that source;
            // no navigation happens here.
            setFragmentResult(
                SubscriptionResultKey,
                SubscriptionResult(source, isFromPurchase)
            )
        }
    }
}
