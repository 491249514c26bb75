/*
 * Registers Koin definitions for app-update checks, collection syncing, tab state, the recognition
 * API manager and coin images. Most constructor arguments are resolved with get() from definitions
 * loaded into the same container.
 */
package app.di

import h6.CoinCollectionsRepositoryImpl
import app.chatbot.RecognitionRemoteApiManager
import coin.identifier.api.ApiConfig
import app.update2.AppUpdatePresenter
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import app.identification.storage.CoinImageRepositoryImpl
import app.tab.TabState

/**
 * AppUpdatePresenter takes isApplicationUpToDate as a runtime parameter, so callers must pass it
 * through parametersOf when they request the view model.
 */
val AppUpdateModuleDefinition = module {

    // AppUpdate feature
    viewModel { (isApplicationUpToDate: Boolean) ->
        AppUpdatePresenter(
            isApplicationUpToDate = isApplicationUpToDate,
            appUpdateDataSource = get(),
            analyticTracker = get()
        )
    }

    //Album sync
    single {
        // As a single, every consumer shares one repository and one sync scheduler for the
        // container's lifetime.
        CoinCollectionsRepositoryImpl(
            appScope = get(),
            collectionsLocalDataSource = get(),
            coinCollectionsRemoteDataSource = get(),
            syncScheduler = get(),
            syncStore = get(),
        )
    }


    // Being a single, every screen that injects TabState reads and writes the same instance.
    single { TabState() }

    single {
        // the ApiConfig property must be set; resolving it fails otherwise
        getProperty<ApiConfig>("ApiConfig")
        RecognitionRemoteApiManager(
            get(),
            get(),
            get(),
            get()
        )
    }

    // Factory, so each injection builds a new repository around whatever coinDatabase definition
    // resolves.
    factory { CoinImageRepositoryImpl(coinDatabase = get()) }

}
