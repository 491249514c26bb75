/*
 * Drives the dynamic subscription banner. The variant chosen by the base strategy is fixed at
 * construction, registered with the banner resolver and combined with a premium flag and the
 * product list into a nullable uiState. Construction also reports the banner view once per saved
 * state and starts collecting purchase events for the life of viewModelScope, reporting each one
 * as a purchase through trackEvent. Declaration order matters, because Kotlin runs property
 * initializers and init blocks top to bottom. As a result, the second init block sees
 * variantState, title and uiState already built.
 */
package app.subscription.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.action.SuspendAction
import app.banner.BannerSubscriptionResolver
import app.billing.NativeVariant
import app.billing.ProductOffer
import app.navigation2.UiTextResolver
import billing.connection.BillingConnection
import billing.connection.ConnectableFlow
import billing.model.ActiveSubscriptionInfo
import coin.identifier.R
import coin.identifier.features.subscription.data.repository.billing.IBillingProductsRepository
import coin.identifier.features.subscription.ui.analytic.ISubscriptionAnalyticEventsTracker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import mainroutes.MainRoute
import repository.PremiumStateRepository
import subscriptionroutes.DynamicSubscriptionRoute as SubscriptionRoute

class DynamicSubscriptionViewModel(
    savedState: SavedStateHandle,
    dynamicSubscriptionRepository: BannerSubscriptionResolver,
    billingProductInfoRepository: IBillingProductsRepository,
    premiumStateRepository: PremiumStateRepository,
    billingConnectionManager: ConnectableFlow,
    networkStateManager: BillingConnection,
    appUrlsProvider: SuspendAction,
    trackerSubscriptionAnalyticEvents: ISubscriptionAnalyticEventsTracker,
    val route: SubscriptionRoute = savedState.toRoute(),
) : BaseSubscriptionViewModel(
    route.source,
    dynamicSubscriptionRepository,
    billingProductInfoRepository,
    premiumStateRepository,
    billingConnectionManager,
    networkStateManager,
    appUrlsProvider,
    trackerSubscriptionAnalyticEvents,
) {
    /**
     * The mutable flow is wrapped at once and its reference dropped, so nothing can change the
     * variant afterwards; for ONBOARDING the resolver's onboarding variant is read here a single
     * time.
     */
    val variantState = MutableStateFlow(strategy.state).asStateFlow()

    init {
        // Registers the starting variant with the resolver before any title or UI state is built.
        dynamicSubscriptionRepository.setActiveVariant(variantState.value)
    }

    /**
     * Starts false; while false, uiState builds the plain price text, and while true it builds the
     * trial text and marks the trial as selected.
     */
    internal val isPremiumState = MutableStateFlow(false)

    /**
     * Starts as an empty string and then carries the variant id; sharing starts eagerly, so
     * title.value is kept current without any UI collector.
     */
    override val title: StateFlow<String> = variantState
        .map { it.id }
        .stateIn(viewModelScope, SharingStarted.Eagerly, "")

    /**
     * The product list is not used directly. A new emission only makes getDynamicSubscription run again
     * with fresh data. uiState is null until the first combined value.
     */
    val uiState = combine(
        variantState,
        isPremiumState,
        billingProductInfoRepository.getSubscriptionProducts()
    ) { variant, isPremium, products ->
        val productOffer = billingProductInfoRepository.getDynamicSubscription(variant, isPremium)

        // Each combined value asks the repository again for an offer; a DefaultOffer supplies its
        // own price and trial days, while a RealOffer reads them from its product details. Only
        // the four Native00x variants build a banner, and any other variant throws here.
        when (variant) {
            NativeVariant.NativeVariantBase.Native001.instance,
            NativeVariant.NativeVariantBase.Native002.instance,
            NativeVariant.NativeVariantBase.Native003.instance,
            NativeVariant.NativeVariantBase.Native004.instance,
            -> {
                // Subs001 with its default background is the only banner built for these variants;
                // hasTrial is always true for a DefaultOffer and follows the offer's own flag for
                // a RealOffer.
                SubscriptionUiState.BannerState.Subs001(
                    bannerUi = DefaultBannerUi(
                        price = UiTextResolver.ofNullableText(
                            when (productOffer) {
                                is ProductOffer.DefaultOffer -> productOffer.price
                                is ProductOffer.RealOffer -> productOffer.productInfo.productDetails.price
                            }
                        ),
                        priceTemplate = if (isPremium) {
                            // Example: isPremium true with a RealOffer whose trial lasts 3 days at
                            // price 4.99 passes 3 and 4.99 to dash_brackets_with_values.
                            UiTextResolver.resWithArgs(
                                R.string.dash_brackets_with_values,
                                when (productOffer) {
                                    is ProductOffer.DefaultOffer -> productOffer.trialDays
                                    is ProductOffer.RealOffer -> productOffer.productInfo.productDetails.freeTrailPeriod.days
                                },
                                when (productOffer) {
                                    is ProductOffer.DefaultOffer -> productOffer.price
                                    is ProductOffer.RealOffer -> productOffer.productInfo.productDetails.price
                                }
                            )
                        } else {
                            // The non-premium text shows only the price, through the default
                            // price-period string.
                            UiTextResolver.resWithArgs(
                                R.string.sub_001__banner_default_price_period,
                                when (productOffer) {
                                    is ProductOffer.DefaultOffer -> productOffer.price
                                    is ProductOffer.RealOffer -> productOffer.productInfo.productDetails.price
                                }
                            )
                        },
                        hasTrial = when (productOffer) {
                            is ProductOffer.DefaultOffer -> true
                            is ProductOffer.RealOffer -> productOffer.hasTrial
                        },
                        isTrialSelected = isPremium,
                    )
                )
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    init {
        // The banner view is tracked only once per saved state.
        if (savedState.get<Boolean>(VIEW_BANNER) != true) {
            // The flag is set before reporting, and SavedStateHandle keeps it when the view model
            // is recreated, so a restored screen does not report the view again.
            savedState[VIEW_BANNER] = true
            // Reports the fixed variant id together with the source mapped through the resolver's
            // dynamic flag.
            trackerSubscriptionAnalyticEvents.trackBannerShown(
                variantState.value.id,
                source.toAnalyticsFrom(dynamicSubscriptionRepository.isDynamicVariant())
            )
        }
        // The collection lasts as long as viewModelScope, and each purchase event goes to
        // handleEvent.
        viewModelScope.launch {
            premiumStateRepository
                .getPurchaseEvents()
                .collect { handleEvent(it) }
        }
    }

    fun setFakePremium() {
        // Runs the repository's setFakePremium in viewModelScope; isPremiumState is left as it is.
        viewModelScope.launch {
            premiumStateRepository.setFakePremium()
        }
    }

    override fun navigateToSubscription() {
        // This is the exit step for OnboardingStrategy: it navigates to MainRoute, passing this
        // screen's route class and true to the base navigate.
        navigate(MainRoute, SubscriptionRoute::class, true)
    }

    override suspend fun handleEvent(event: ActiveSubscriptionInfo) {
        // Every collected purchase event is reported with wasPurchased = true.
        trackEvent(event, true)
    }

    companion object {
        /**
         * This is the key that holds the banner-shown flag in SavedStateHandle.
         */
        private const val VIEW_BANNER = "VIEW_BANNER"
    }
}
