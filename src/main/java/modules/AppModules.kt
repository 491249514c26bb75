package modules

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.room.Room
import app.settings.UserSettingsRepositoryImpl
import app.album.sync.AlbumSyncRepository
import app.album.sync.CollectionsLocalDataSource
import app.auth.GoogleUmpManager
import app.auth3.DeviceInfoProvider
import app.domain.DeviceInfoRepository
import billing.BillingEvents
import coin.identifier.core.database.CoinDatabase
import coin.identifier.core.utils.managers.IGoogleUmpManager
import newsdata.TimeProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import repository.UserSettingsRepository

/**
 * The definitions of appModule (app/di/definitions/KoinModuleInitializer.kt) and of the other
 * definition files (app/di*, app/di6) whose classes are in the build; those files come in when the
 * rest of their classes do.
 */
val appModule: Module = module {
    // A factory, so each injection gets a new TimeProvider; nothing is shared between callers.
    factoryOf(::TimeProvider)
    // One provider answers DeviceInfoProvider and DeviceInfoRepository lookups (ViewModelAndWorkerDefinitions, appModule).
    single { DeviceInfoProvider(context = androidContext()) } bind DeviceInfoRepository::class
    // UMP consent (ServiceModules: ServiceDefinitionLambda case 1).
    single<IGoogleUmpManager> { GoogleUmpManager(androidContext()) }
    // One listener hub shared by the billing service and repository (HistoryModules' ModuleInitializer).
    singleOf(::BillingEvents)
    // The collections' local data source over the database (DataServiceDefinitions case 4), a new one per injection.
    factory { AlbumSyncRepository(database = get()) } bind CollectionsLocalDataSource::class
    // The app's preferences data store (SyncAndWorkerDefinitions), its file produced from the
    // application context as core.datastore's DriverFactory case 0 names it.
    single { PreferenceDataStoreFactory.create(produceFile = { androidContext().preferencesDataStoreFile("coin_id_data_store") }) }
    // A single, so state in UserSettingsRepository is shared by all its users (ChatBotLambda,
    // SecondaryDefinitionFactory case 5).
    single<UserSettingsRepository> { UserSettingsRepositoryImpl(get(), get()) }
}

/**
 * The database definition (ServiceFactories case 3, which ModuleAndDaoFunction registers as a single).
 */
val databaseModule: Module = module {
    // single keeps one CoinDatabase per Koin container and builds it on first request.
    // Multi-instance invalidation lets other Room instances on the same file see table changes.
    // The migrations from versions 1..10 (app.database.migrations.Migration1To2 .. Migration10To11)
    // are not in the tree, so an older database file cannot be opened yet.
    single<CoinDatabase> {
        Room.databaseBuilder(androidContext(), CoinDatabase::class.java, "CoinDatabase")
            .enableMultiInstanceInvalidation()
            .build()
    }
}
