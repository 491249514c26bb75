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
import app.database.migrations.Migration10To11
import app.database.migrations.Migration1To2
import app.database.migrations.Migration2To3
import app.database.migrations.Migration3To4
import app.database.migrations.Migration4To5
import app.database.migrations.Migration5To6
import app.database.migrations.Migration6To7
import app.database.migrations.Migration7To8
import app.database.migrations.Migration8To9
import app.database.migrations.Migration9To10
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
import app.metal.prices.SolneVexRemoteDataSource
import app.solnevex.SolneVexRepository
import app.solnevex.SolneVexRepositoryImpl
import coin.identifier.features.coin_info.data.worker.UpdateSolneVexInfoWorker
import coinInfo.local.metal.SolneVexLocalDataSource
import coinInfo.local.metal.SolneVexLocalDataSourceImpl
import metalwork.SolneVexWorkDataSource
import org.koin.androidx.workmanager.dsl.worker
import app.feedback.FeedbackWorkScheduler
import app.feedback.FeedbackWorkScheduling
import app.feedback2.UserFeedbackRemoteDataSource
import app.feedback2.UserFeedbackRemoteDataSourceImpl
import app.feedback2.UserFeedbackRepository
import app.feedback2.UserFeedbackRepository2
import coin.identifier.features.coin_info.data.worker.SendUserFeedbackWorker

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

    // Metal prices (FeatureModuleDefinitions case 4, DefinitionFactory case 6, SecondaryDefinitionFactory
    // case 6) and their worker (ViewModelAndWorkerDefinitions).
    factory<SolneVexRemoteDataSource> { app.metal.prices.SolneVexRepository(get()) }
    factory<SolneVexLocalDataSource> { SolneVexLocalDataSourceImpl(get()) }
    factory { SolneVexWorkDataSource(androidContext()) }
    factory<SolneVexRepository> { SolneVexRepositoryImpl(get(), get(), get()) }
    worker { params -> UpdateSolneVexInfoWorker(androidContext(), params.get(), get()) }

    // Recognition feedback (CoreModuleDefinitions case 4) and its worker.
    factory<FeedbackWorkScheduling> { FeedbackWorkScheduler(androidContext()) }
    factory<UserFeedbackRemoteDataSource> { UserFeedbackRemoteDataSourceImpl(get()) }
    factory<UserFeedbackRepository> { UserFeedbackRepository2(get(), get()) }
    worker { params -> SendUserFeedbackWorker(androidContext(), params.get(), get()) }
}

/**
 * The database definition (ServiceFactories case 3, which ModuleAndDaoFunction registers as a single).
 */
val databaseModule: Module = module {
    // single keeps one CoinDatabase per Koin container and builds it on first request.
    // Multi-instance invalidation lets other Room instances on the same file see table changes.
    single<CoinDatabase> {
        Room.databaseBuilder(androidContext(), CoinDatabase::class.java, "CoinDatabase")
            .enableMultiInstanceInvalidation()
            .addMigrations(
                Migration1To2(1, 2),
                Migration2To3(2, 3),
                Migration3To4(3, 4),
                Migration4To5(4, 5),
                Migration5To6(5, 6),
                Migration6To7(6, 7),
                Migration7To8(7, 8),
                Migration8To9(8, 9),
                Migration9To10(9, 10),
                Migration10To11(10, 11)
            )
            .build()
    }
}
