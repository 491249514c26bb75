/*
 * Wires the coin detail area: the coin info view model, a floating subscription banner, a coin
 * info provider, an ML Kit cropper, and analytics and sync helpers. View models and factories are
 * built fresh on each request. CoinViewModel is one shared instance. The cropper lives as long as
 * an activity-retained scope.
 */
package app.di

import analytics.CoinViewModel
import androidx.lifecycle.SavedStateHandle
import app.subscription.banner.FloatingSubscriptionBannerViewModel
import coin.identifier.app.analytic.home.MainTabsAnalyticsTracker
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import coin.identifier.features.coin_info.ui.CoinInfoViewModel
import crop.detection.MlKitCoinCropper
import app.coin.CoinInfoProvider
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.scope.dsl.activityRetainedScope
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import sync.SyncManagerFactory

val CoinInfoModuleDefinition = module {

    factory {
        CoinInfoProvider(
            coinInfoRepository = get(),
            langRepository = get()
        )
    }

    // SubscriptionSource is a runtime parameter and must be supplied with parametersOf; without
    // it, resolution fails.
    viewModel { (source: SubscriptionSource) ->
        FloatingSubscriptionBannerViewModel(
            source = source,
            getPremiumState = get()
        )
    }

    viewModel {
        // The SavedStateHandle is provided by Koin's view model machinery, so
        // get<SavedStateHandle>() resolves only when this is requested through Koin's viewModel
        // APIs.
        CoinInfoViewModel(
            savedStateHandle = get<SavedStateHandle>(),
            localCoinInfoRepository = get(),
            shortCoinInfoRepository = get(),
            coinInCollectionRepository = get(),
            getTalriFenShortContents = get(),
            getUserSettings = get(),
            getPreferredCurrency = get(),
            langRepository = get(),
            getPremiumState = get(),
            getCollectionLimits = get(),
            coinInfoAnalyticTracker = get(),
            chatBotAnalyticEventsTracker = get()
        )
    }

    single {
        // Declared with single rather than viewModel, so one CoinViewModel is shared across the
        // whole container and is not tied to any lifecycle owner's store.
        CoinViewModel(
            get(),
            get(),
            get(),
            get(),
        )
    }


    activityRetainedScope {
        // One cropper per activity-retained scope survives configuration changes and is dropped
        // when that scope closes. It holds the application context, not an activity.
        scoped { MlKitCoinCropper(context = androidApplication()) }
    }

    factory { MainTabsAnalyticsTracker(analyticEventTracker = get()) }
    factory { SyncManagerFactory(get()) }
}
