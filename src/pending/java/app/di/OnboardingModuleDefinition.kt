/*
 * Declares recognition and onboarding objects. These are a shared remote API manager and a
 * recognition repository scoped to retained activities. The onboarding view model has its own
 * analytics tracker. Firebase analytics is a single, and the collections remote data source is a
 * factory.
 */
package app.di

import coin.identifier.features.onboarding.ui.OnboardingViewModel
import coin.identifier.features.onboarding.ui.analytic.OnboardingAnalyticEventsTrackerImpl
import app.coin.CoinInfoDelegate
import app.analytics2.FirebaseAnalyticsTracker
import app.chatbot.RemoteApiManager
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.scope.dsl.activityRetainedScope
import org.koin.androidx.viewmodel.dsl.viewModel
import recognition.RecognitionRepositoryImpl
import remote.CoinCollectionsRemoteDataSourceImpl

/**
 * Returns a ModuleDeclaration lambda instead of a Module, so none of these definitions exist until
 * a caller applies it, for example by passing it to module(...).
 */
internal fun OnboardingModuleDefinition(): org.koin.dsl.ModuleDeclaration = {
    single {
        RemoteApiManager(
            get(),
            get(),
            get()
        )
    }

    //Recognition
    factory { CoinInfoDelegate(coinInfoRepository = get()) }
    activityRetainedScope {
        scoped {
            // Scoped per retained activity, so all screens of one activity get the same repository
            // across configuration changes, while another activity gets its own.
            RecognitionRepositoryImpl(
                recognitionRemoteDataSource = get(),
                coinRecognitionImageRemoteDataSource = get(),
                recognitionMetricsRemoteDataSource = get(),
                recognitionImageLocalDataSource = get(),
                userRepository = get(),
                recognitionConfigRepository = get(),
                appInfoRepository = get(),
                timeProvider = get(),
                imageCropUtils = get()
            )
        }
    }

    //Onboarding
    viewModel {
        // getOrNull lets this view model be built where no SavedStateHandle can be resolved,
        // passing null instead of throwing, unlike CoinInfoViewModel, which uses get.
        OnboardingViewModel(
            savedStateHandle = getOrNull(),
            remoteConfigRepository = get(),
            onboardingFirstLaunchRepository = get(),
            getPremiumState = get(),
            getUserConsentStatus = get(),
            requestPushNotification = get(),
            onboardingAnalyticEventsTrackerImpl = get()
        )
    }
    factory { OnboardingAnalyticEventsTrackerImpl(analyticEventTracker = get()) }
    single { FirebaseAnalyticsTracker(context = androidContext()) }

    factory { CoinCollectionsRemoteDataSourceImpl(get()) }
}
