/*
 * Registers a Koin module for recognition limits, billing, the user-data sync worker, a
 * preferences DataStore and several remote sources. Each constructor argument is resolved from the
 * container by type, so a missing registration shows up only when that definition is first built.
 */
package app.di

import app.support.ActivityHolder
import app.chatbot.AssistantChatRemoteApi
import coin.identifier.app.data.worker.SyncUserDataWorker
import coin.identifier.api.ApiConfig
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import limits.RecognitionLimitsUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.workmanager.dsl.worker
import org.koin.dsl.module
import data.upload.CoinUserPhotoUploader
import app.auth3.BillingRepository
import remote.RemoteApiDataSourceImpl
import coin.search.CoinSearchRemoteDataSourceImpl
import storage.PreferencesFileProducer

/**
 * Definitions for recognition limits, billing, the user data sync worker, the preferences store and remote sources.
 */
fun syncAndWorkerDefinitions() = module {

    factory {
        RecognitionLimitsUseCase(
            premiumStateRepository = get(),
            remoteConfigRepository = get(),
            recognitionLimitsRepository = get(),
        )
    }

    // Built once and shared, so every component that gets it sees the same holder.
    single { ActivityHolder() }

    single {
        BillingRepository(
            billingScope = get(),
            billingClient = get(),
            billingEvents = get(),
            coinRepository = get(),
            mainViewModel = get(),
        )
    }

    // params.get(0) takes the WorkerParameters passed by WorkManager.
    worker { params ->
        SyncUserDataWorker(
            context = androidContext(),
            params = params.get(0),
            syncUserDataUseCase = get(),
        )
    }

    // Preferences data store whose file is produced from the application context
    single {
        val context = androidContext()
        // A single keeps one DataStore for this file per container, and DataStore expects at most
        // one active instance per file.
        PreferenceDataStoreFactory.create(produceFile = PreferencesFileProducer(context, 0))
    }

    factory { CoinUserPhotoUploader(get()) }

    single {
        // Read for its type check only; the value is not passed on
        getProperty<ApiConfig>("ApiConfig")
        AssistantChatRemoteApi(
            tokenUpdateController = get(),
            tokenStorage = get(),
            jsonMapper = get(),
            nameProvider = get(),
            tokenProvider = get(),
            keyValueStorage = get(),
        )
    }

    factory { RemoteApiDataSourceImpl(get()) }

    factory { CoinSearchRemoteDataSourceImpl(get()) }
}
