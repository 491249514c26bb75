/*
 * Registers subscription, analytics and recognition-screen objects: Amplitude analytics, a
 * collection work scheduler, subscription banner and coin-result view models, and the recognition
 * and collection interactors. View models receive their screen-specific input, a source or result
 * args, as runtime parameters. The recognition interactor is shared within a retained activity.
 * Amplitude is the only single, and the rest are factories.
 */
package app.di

import analytics.amplitude.AmplitudeAnalytics
import app.analytics.AnalyticConfig
import app.subscription.banner.SubscriptionBannerWidgetViewModel
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import coin.identifier.features.subscription.ui.analytic.SubscriptionAnalyticEventsTrackerImpl
import app.coin.CoinCollectionInteractor
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.scope.dsl.activityRetainedScope
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import app.recognition.state.RecognitionInteractorImpl
import coin.result.args.CoinInfoInResultArgs
import coin.result.args.CoinInfoInResultViewModel
import sync2.CoinCollectionWorkScheduler

val SubscriptionModuleDefinition: Module = module {

    // mandatoryAmplitudeEvents is read from the AnalyticConfig Koin property when this single is
    // first created. If that property was never set, creation throws, and anything depending on
    // AmplitudeAnalytics fails to resolve.
    single { AmplitudeAnalytics(androidContext(), mandatoryEvents = getProperty<AnalyticConfig>(
        "AnalyticConfig"
    ).mandatoryAmplitudeEvents) }

    factory {
        // Built with the application context, so no scheduler instance keeps an activity context.
        CoinCollectionWorkScheduler(context = androidApplication())
    }

    // SubscriptionSource must be passed with parametersOf when requesting this view model; get()
    // cannot supply it.
    viewModel { (source: SubscriptionSource) ->
        SubscriptionBannerWidgetViewModel(
            source = source,
            getPremiumState = get()
        )
    }

    //RecognizeScreen
    activityRetainedScope {
        scoped {
            // Scoped per retained activity: screens within one activity share this interactor
            // through configuration changes, and it is released when that scope closes.
            RecognitionInteractorImpl(
                scope = get(),
                recognitionSource = get(),
                coinImageRepository = get(),
                getPremiumState = get(),
                coinRecognitionHistoryRepository = get(),
                recognitionAnalyticsTracker = get(),
                timeProvider = get(),
                getLang = get(),
                rateUsInteractor = get(),
                pushNotificationsInteractor = get()
            )
        }
    }

    factory { SubscriptionAnalyticEventsTrackerImpl(analyticEventTracker = get()) }

    factory {
        // A factory, so each consumer gets its own interactor built from the shared repositories,
        // remote settings client and rate-us interactor.
        CoinCollectionInteractor(
            coinInCollectionRepository = get(),
            shortCoinInfoRepository = get(),
            langRepository = get(),
            remoteSettingsClient = get(),
            rateUsInteractor = get()
        )
    }

    // CoinInResultScreen Module
    viewModel { (args: CoinInfoInResultArgs) ->
        CoinInfoInResultViewModel(
            args = args,
            savedStateHandle = get(),
            localCoinInfoRepository = get(),
            shortCoinInfoRepository = get(),
            getTalriFenShortContents = get(),
            getPremiumState = get(),
            getUserSettings = get(),
            getPreferredCurrency = get(),
            userFeedbackRepository = get(),
            langRepository = get(),
            analytics = get()
        )
    }

}
