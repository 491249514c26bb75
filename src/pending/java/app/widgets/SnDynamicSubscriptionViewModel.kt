package app.widgets

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import app.action.SuspendAction
import app.banner.BannerSubscriptionResolver
import app.banner.html.BannerState
import app.banner.html.HtmlBannerFragment
import app.subscription.ui.BaseSubscriptionViewModel
import billing.connection.BillingConnection
import billing.connection.ConnectableFlow
import billing.model.ActiveSubscriptionInfo
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import coin.identifier.features.subscription.data.repository.billing.IBillingProductsRepository
import coin.identifier.features.subscription.ui.analytic.ISubscriptionAnalyticEventsTracker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import mainroutes.MainRoute
import repository.PremiumStateRepository
import subscriptionroutes.SnDynamicSubscriptionRoute

/**
 * The HTML paywall's view model (SnDynamicSubscriptionFragment), written from what the fragment, BannerSetupCoroutine
 * and DelayedRefreshCoroutine call; its DI (app.di3.CoreModuleDefinitions case 3, there named
 * app.widgets.ChatHistoryStore) gives it the native paywall's eight arguments. Purchases go through
 * BaseSubscriptionViewModel.purchaseProduct, whose premium, network and billing checks stay in force.
 * Waits in src/pending with the banner engine it observes (HtmlBannerFragment).
 */
class SnDynamicSubscriptionViewModel(
    savedState: SavedStateHandle,
    dynamicSubscriptionRepository: BannerSubscriptionResolver,
    billingProductInfoRepository: IBillingProductsRepository,
    premiumStateRepository: PremiumStateRepository,
    billingConnectionManager: ConnectableFlow,
    networkStateManager: BillingConnection,
    appUrlsProvider: SuspendAction,
    val analyticsTracker: ISubscriptionAnalyticEventsTracker,
    /** The route: the banner's explicit event name and the screen's source. */
    val bannerState: SnDynamicSubscriptionRoute = savedState.toRoute(),
) : BaseSubscriptionViewModel(
    bannerState.source,
    dynamicSubscriptionRepository,
    billingProductInfoRepository,
    premiumStateRepository,
    billingConnectionManager,
    networkStateManager,
    appUrlsProvider,
    analyticsTracker,
) {
    val subscriptionSource: SubscriptionSource get() = source

    /** The launch special offer: active once AppLaunchBannerChecker marked it shown. */
    val specialOfferProvider = SpecialOfferProvider { dynamicSubscriptionRepository.isDynamicVariant() }

    /** True until the banner reports Loaded; the fragment keeps the banner hidden meanwhile. */
    val mIsBannerLoading = MutableStateFlow(true)
    val loadingState: StateFlow<Boolean> = mIsBannerLoading.asStateFlow()

    val bannerVisible = MutableStateFlow(false)
    val clickedBannerId = MutableStateFlow<String?>(null)
    val _bannerDebugInfo = MutableStateFlow(HtmlBannerDebugInfoUi())
    var loadStartTime = 0L

    override val title: StateFlow<String> = MutableStateFlow("sn").asStateFlow()

    /** Follows the banner's state: timing from Loading, shown at Loaded, a new try after an Error. */
    internal suspend fun observeBanner(bannerFragment: HtmlBannerFragment) {
        bannerFragment.stateFlow.collect { state ->
            when (state) {
                BannerState.Loading -> loadStartTime = System.currentTimeMillis()
                BannerState.Loaded -> {
                    bannerVisible.value = true
                    mIsBannerLoading.value = false
                }
                is BannerState.Error -> refresh()
                else -> Unit
            }
        }
    }

    /** The banner failed or the billing came back: stop waiting for the banner so the screen is usable. */
    fun refresh() {
        mIsBannerLoading.value = false
    }

    override fun navigateToSubscription() {
        navigate(MainRoute, SnDynamicSubscriptionRoute::class, true)
    }

    override suspend fun handleEvent(event: ActiveSubscriptionInfo) {
        trackEvent(event, true)
    }
}

/** Whether the launch special offer is on, which makes the HTML paywall ask for the "special_offer" banner. */
fun interface SpecialOfferProvider {
    fun isActive(): Boolean
}
