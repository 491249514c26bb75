/*
 * Registers a Koin module that tells the container how to build data sources, repositories, a
 * history view model, a chat-history worker and the shared OkHttp client. Each definition pulls
 * its dependencies from the same container with get(), so every requested type must be registered
 * in some loaded module, or creation fails when that definition is first requested. Definitions
 * marked single are built once per container and shared. Factory ones are rebuilt on each request.
 * The view model and worker are built when their Android owners ask for them.
 */
package app.di

import app.auth.AppStateTracker
import camerainfo.CameraInfoRepositoryImpl
import coin.identifier.features.chatbot.data.worker.DeleteChatHistoryWorker
import coinsource.CoinInfoSourceImpl
import gift.interactor.GiftInteractorImpl
import coin.history.CoinIdentificationHistoryViewModel
import java.util.concurrent.TimeUnit
import app.coin.local.CoinLocalDataSource
import interceptor.InterceptorChainFactory
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.workmanager.dsl.worker
import org.koin.dsl.module
import app.auth3.AppVersionCheckerImpl

/**
 * Definitions wiring application data sources and system-facing utilities.
 */
fun dataSourceDefinitions() = module {

    factory<CoinInfoSourceImpl> {
        CoinInfoSourceImpl(
            coinInfoSource2 = get()
        )
    }

    single<AppStateTracker> {
        AppStateTracker(
            context = androidApplication(),
            networkStateManager = get(),
            billingConnection = get(),
        )
    }

    single {
        AppVersionCheckerImpl(context = androidContext(), dataStore = get())
    }

    // WorkManager passes WorkerParameters as the first parameter, which params.get(0) reads; the
    // other arguments come from the container.
    worker { params ->
        DeleteChatHistoryWorker(
            context = androidContext(),
            params = params.get(0),
            repository = get()
        )
    }

    factory { CoinLocalDataSource(database = get()) }

    viewModel<CoinIdentificationHistoryViewModel> {
        CoinIdentificationHistoryViewModel(
            handle = get(),
            coinsRecognitionRepository = get(),
            coinImageRepository = get(),
            shortCoinInfoRepository = get(),
            langRepository = get(),
            premiumStateRepository = get(),
            coinInfoAnalyticsTracker = get(),
            chatBotAnalyticsTracker = get()
        )
    }

    single {
        CameraInfoRepositoryImpl(
            coroutineScope = get(),
            cameraInfoApi = get()
        )
    }

    single<OkHttpClient> {
        val interceptorChainFactory: InterceptorChainFactory = get()
        OkHttpClient.Builder().apply {
            readTimeout(30L, TimeUnit.SECONDS)
            callTimeout(30L, TimeUnit.SECONDS)
            connectTimeout(30L, TimeUnit.SECONDS)
            // Interceptors are added in the order the factory returns them, and OkHttp runs them
            // in that order on each call. Because this is a single, the three 30-second timeouts
            // and this chain are shared by everything that gets OkHttpClient from this container.
            interceptorChainFactory.buildInterceptors().forEach { interceptor ->
                addInterceptor(interceptor)
            }
        }.build()
    }

    single {
        GiftInteractorImpl(
            coroutineScope = get(),
            premiumStateRepository = get(),
            remoteConfigRepository = get(),
            langRepository = get(),
            giftDataSource = get(),
            pushNotificationsInteractor = get(),
        )
    }
}
