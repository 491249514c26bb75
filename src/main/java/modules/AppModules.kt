package modules

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.room.Room
import app.settings.UserSettingsRepositoryImpl
import app.album.sync.AlbumSyncRepository
import app.album.sync.CollectionsLocalDataSource
import app.auth.GoogleUmpManager
import app.auth.NetworkStateManager
import app.explore2.ExploreContentLocalDataSourceImpl
import billing.connection.BillingConnection
import explore.ExploreContentReadStatusRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.core.module.dsl.viewModel
import video.VideoActivityViewModel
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
import org.koin.androidx.workmanager.dsl.worker
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import repository.UserSettingsRepository
import repository.LangRepository
import app.auth.FacebookLoginManager
import app.auth.GoogleAuthManager
import app.auth3.BillingRepository
import app.auth3.FirebaseAuthRepository
import app.auth3.LocaleStore
import app.identity.CoinRepository
import app.identity.QonversionUserSync
import app.support.ActivityHolder
import app.support.ActivityListener
import app.user.UserLocalDataSource
import app.user.UserLocalDataSourceImpl
import billing.ActivityProvider
import billing.BillingService
import billing.BillingSubsDebugLocalDataSource
import billing2.GoogleBillingService
import coin.identifier.features.subscription.data.repository.billing.IBillingProductsRepository
import com.qonversion.android.sdk.Qonversion
import com.qonversion.android.sdk.QonversionConfig
import com.qonversion.android.sdk.dto.QEnvironment
import com.qonversion.android.sdk.dto.QLaunchMode
import factory.SerializableFactory
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.binds
import repository.PremiumStateRepository
import app.image.ImageCropUtils
import app.image.ImageCropper
import app.image.ImageSizeReader
import app.image.ImageSizeUtils
import app.imagecrop.CropCompressor
import app.imagecrop.SaveCroppedAndCompressedImageFileUseCase
import app.imagestore.FilesLocalDataSource
import app.imagestore.ImageFileStore
import app.onboarding.tips.TipsPreferenceStore
import app.onboarding.tips.TipsStore
import app.storage.FileProvider
import app.storage.FilesLocalDataSourceImpl
import app.onboarding.data.OnboardingFirstLaunchRepository
import app.onboarding.data.OnboardingRepository
import app.metal.prices.SolneVexRemoteDataSource
import app.solnevex.SolneVexRepository
import app.solnevex.SolneVexRepositoryImpl
import coin.identifier.features.coin_info.data.worker.UpdateSolneVexInfoWorker
import coinInfo.local.metal.SolneVexLocalDataSource
import coinInfo.local.metal.SolneVexLocalDataSourceImpl
import metalwork.SolneVexWorkDataSource
import app.feedback.FeedbackWorkScheduler
import app.feedback.FeedbackWorkScheduling
import app.feedback2.UserFeedbackRemoteDataSource
import app.feedback2.UserFeedbackRemoteDataSourceImpl
import app.feedback2.UserFeedbackRepository
import app.feedback2.UserFeedbackRepository2
import coin.identifier.features.coin_info.data.worker.SendUserFeedbackWorker

import analytics.AnalyticEventTracker
import app.auth3.RemoteConfigRepositoryImpl
import app.camera.usecase.ClearCaptureImageFilesDirsUseCase
import app.camera.usecase.ClearCaptureImageFilesDirsUseCaseImpl
import app.camera2.CameraInfoSource
import app.clock.DateRepository
import app.coin.local.CoinLocalDataSource
import app.history2.CoinRecognitionHistoryRepository
import app.identification.CaptureCoinsViewModel
import app.recognition.CoinRecognitionImageRemoteDataSource
import app.recognition.history.CoinRecognitionHistoryLocalDataSource
import app.recognition.history.CoinRecognitionHistoryLocalDataSourceImpl
import app.recognition.image.RecognitionImageLocalDataSource
import app.recognition.image.RecognitionImageLocalDataSourceImpl
import app.recognition.limits.RecognitionLimitsInteractor
import app.recognition.limits.RecognitionLimitsInteractorImpl
import app.recognition.metrics.RecognitionMetricsRemoteDataSource
import app.recognition.metrics.RecognitionMetricsReporter
import app.recognition.remote.RecognitionRemoteDataSource
import app.recognition.remote.RecognitionRemoteDataSourceImpl
import app.recognition.state.CoinRecognitionInteractorImpl
import app.recognition.state.RecognitionSession
import app.recognition.storage.RecognitionLimitsRepository
import app.recognition.storage.RecognitionStore
import app.speedtest.model.RecognitionContent
import app.speedtest.model.RecognitionHistoryRecord
import app.speedtest.model.TrackingTimestamp
import app.usecase.AnalyticsTracker
import camerainfo.CameraInfoRepository
import camerainfo.CameraInfoRepositoryImpl
import coin.identifier.features.identification.ui.analytic.capture.CaptureCoinAnalyticEventTracker
import coin.identifier.features.identification.ui.analytic.capture.ICaptureCoinAnalyticEventTracker
import crop.CropCoinImageViewModel
import crop.detection.CoinCropper
import crop.detection.MlKitCoinCropper
import datasource.CoinImageLocalDataSource
import java.util.Calendar
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import recognition.CoinRecognitionSource
import recognition.RecognitionRepositoryImpl
import repository.RemoteConfigRepository
import repository2.CoinImageRepository
import repository2.CoinImageRepositoryImpl
import session.IdentificationScope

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

    // --- Sign-in and billing ---
    // The app's coroutine scope (ServiceModules case 0: ServiceFactories case 0).
    single<CoroutineScope> { CoroutineScope(SupervisorJob() + Dispatchers.Main) }
    // One holder of the current activity, told by ActivityListener and read as ActivityProvider (ServiceModules case 0).
    single { ActivityHolder() } binds arrayOf(ActivityListener::class, ActivityProvider::class)
    single { GoogleAuthManager(androidContext(), get()) }
    single { FacebookLoginManager(get()) }
    // The stored user (ChatBotLambda case 2: app.di3.FeatureModuleDefinitions case 4), a new one per injection.
    factory<UserLocalDataSource> { UserLocalDataSourceImpl(get()) }
    // LocaleStore and SerializableFactory (TokenUpdateController's token source) are this one repository (KoinModuleInitializer).
    singleOf(::FirebaseAuthRepository) binds arrayOf(LocaleStore::class, SerializableFactory::class)
    // Play Billing (FeatureModuleDefinitions' last case).
    single<BillingService> { GoogleBillingService(androidContext(), get(), get(), get()) }
    // Qonversion, started as the definition is built (PlatformServiceDefinitions case 5).
    single<CoinRepository> {
        val analytics = QonversionUserSync()
        Qonversion.initialize(
            QonversionConfig.Builder(androidApplication(), "YOUR_QONVERSION_PROJECT_KEY", QLaunchMode.Analytics)
                .setEnvironment(QEnvironment.Production)
                .build()
        )
        analytics
    }
    // The debug switch for the short test subscription: off in the app as it ships.
    single { BillingSubsDebugLocalDataSource { false } }
    // One repository answers premium state and products (KoinModuleInitializer).
    singleOf(::BillingRepository) binds arrayOf(PremiumStateRepository::class, IBillingProductsRepository::class)
    // Identification: image files and the crop chain behind the crop and capture view models
    // (CoreModuleDefinitions, MainServiceDefinitions / SecondaryServiceDefinitions / KoinModuleBlock's image
    // helpers, FeatureModuleDefinitions case 5, app/di CoreModuleDefinitions case 5, DataServiceDefinitions).
    // The two view models are registered with the recognition chain (the group at the end).
    factory<FilesLocalDataSource> { ImageFileStore(androidContext()) }
    factory<FileProvider> { FilesLocalDataSourceImpl(get()) }
    factory<ImageSizeUtils> { ImageSizeReader() }
    factory<ImageCropUtils> { ImageCropper(imageSizeUtils = get()) }
    factory<SaveCroppedAndCompressedImageFileUseCase> { CropCompressor(get(), get(), get(), get()) }
    factory<TipsStore> { TipsPreferenceStore(get()) }
    // Video screen (HistoryModules' HistoryViewModelDefinition: SavedStateHandle, BillingConnection,
    // the read-status repository). The app's scope is ServiceFactories case 0; the network state is
    // NetworkStateManager (FeatureModuleDefinitions case 2), which the app registers as BillingConnection;
    // the scope is the one registered above.
    single { NetworkStateManager(androidContext(), get()) } bind BillingConnection::class
    // The read-status repository is ExploreRepository, registered with the explore data layer (the group at the end).
    viewModel { VideoActivityViewModel(get(), get(), get()) }

    // --- Start-up ---
    // The onboarding-shown flag that picks the start route (DispatchingLambda case 4: ServiceDefinitionLambda case 5), a new one per injection.
    factory<OnboardingFirstLaunchRepository> { OnboardingRepository(get()) }

    // --- App language (shared by start-up and account) ---
    // One language state for the app (KoinModuleInitializer: singleOf(::LangRepository); DefinitionFactory case 4).
    single<LangRepository> { app.auth3.LangRepository() }

    // Chat history (DispatchingLambda case 7): the local data source over the database
    // (DefinitionFactory's last case), the WorkManager scheduler (TertiaryDefinitionFactory case 8),
    // one repository over both (PlatformServiceDefinitions' last case), and the worker that
    // removes a deleted chat (DataSourceDefinitions).
    factory<chat.history.TransactionRepository> { chat.history.ChatHistoryLocalDataSourceImpl(get()) }
    factory<app.chatbot.work.ChatHistoryScheduler> { app.chatbot.work.DeleteChatHistoryScheduler(androidContext()) }
    single<chatbot.data.history.ChatHistoryRepository> { chatbot.data.history.ChatHistoryRepositoryImpl(get(), get()) }
    worker { params -> coin.identifier.features.chatbot.data.worker.DeleteChatHistoryWorker(androidContext(), params.get(), get()) }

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

    // --- Chat bot: messages, the assistant's stream, the history screen ---
    // The messages on the device (DispatchingLambda case 7: DataModuleDefinitions(8)) and the assistant's
    // stream (NameProviderDefinitions(8): MainServiceDefinitions case 8, over CoinInfoCache), one chat
    // repository over both (SessionDefinitions(6): SecondaryServiceDefinitions case 6).
    factory<chat.local.ChatLocalDataSource> { chat.local.ChatLocalDataSourceImpl(get()) }
    factory<chat.remote.ChatRemoteDataSource> { chat.remote.ChatRemoteDataSourceImpl(get()) }
    single<chat.repository.ChatRepository> { chat.repository.ChatRepositoryImpl(get(), get()) }
    // The chat bot's events (AppModuleLambda: SecondaryServiceDefinitions(1)); the history screen's view
    // model (ChatBotLambda case 2: ChatBotSecondaryViewModelDef).
    factory<coin.identifier.features.chatbot.ui.analytic.IChatBotAnalyticEventsTracker> {
        coin.identifier.features.chatbot.ui.analytic.ChatBotAnalyticsTracker(get())
    }
    viewModel { chatbot.history.ChatBotHistoryViewModel(get(), get(), get(), get()) }

    // --- Recognition: capture -> crop -> recognition -> result (issues 6, 8) ---
    // The coin side photos (AppUpdateModuleDefinition, MainServiceDefinitions case 0: one shared repository).
    factory<CoinImageLocalDataSource> { app.identification.storage.CoinImageRepositoryImpl(get()) }
    single<CoinImageRepository> { CoinImageRepositoryImpl(get(), get()) }
    factory<CameraInfoRepository> { CameraInfoRepositoryImpl(CameraInfoSource(androidContext()), get()) }
    factory<CoinCropper> { MlKitCoinCropper(androidApplication()) }
    factory<ClearCaptureImageFilesDirsUseCase> { ClearCaptureImageFilesDirsUseCaseImpl(get(), get()) }
    single<RemoteConfigRepository> { RemoteConfigRepositoryImpl(get()) }
    factory<DateRepository> { DateRepository { Calendar.getInstance() } }
    factory { RecognitionRemoteDataSourceImpl(get(), get(), get<app.remote.api.AppApi>()) } binds arrayOf(RecognitionRemoteDataSource::class, CoinRecognitionImageRemoteDataSource::class)
    factory<RecognitionMetricsRemoteDataSource> { RecognitionMetricsReporter(get()) }
    factory<RecognitionImageLocalDataSource> { RecognitionImageLocalDataSourceImpl(get()) }
    // The free identifications taken (KoinModuleBlock: RecognitionStore a single, the limits interactor a factory).
    single<RecognitionLimitsRepository> { RecognitionStore(get()) }
    factory<RecognitionLimitsInteractor> { RecognitionLimitsInteractorImpl(get(), get(), get()) }
    // What a successful recognition saves: the coin infos (their local ids) and the history record. The
    // recognition's infos are short: stored with load time 0 (the column's default), so GetCoinInfo fetches the full one.
    factory<AnalyticsTracker> {
        val coins = CoinLocalDataSource(get())
        AnalyticsTracker { coin -> coins.saveCoinInfo(coin, 0L) }
    }
    // The identification history (SecondaryServiceDefinitions case 0: the local data source, the server's
    // history over RemoteApiManager, the coin side images).
    factory<CoinRecognitionHistoryLocalDataSource> { CoinRecognitionHistoryLocalDataSourceImpl(get()) }
    factory { remote.NoteRepository(get<app.chatbot.RemoteApiManager>() as app.chatbot.RemoteApiManagerImpl) }
    factory<CoinRecognitionHistoryRepository> { app.history2.CoinRecognitionHistoryRepositoryImpl(get(), get(), get()) }
    // The history screen's view model (the identification's results of one history record).
    factory<coin.identifier.features.identification.ui.analytic.info.ICoinInfoAddToCollectionsAnalyticEventTracker> {
        coin.identifier.features.identification.ui.analytic.info.CoinInfoAddToCollectionsTracker(get())
    }
    viewModel { coin.history.CoinIdentificationHistoryViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
    factory<ICaptureCoinAnalyticEventTracker> { CaptureCoinAnalyticEventTracker(get()) }
    // One recognition source and session per identification: the scope lives from capture to result, and
    // the capture screen closes it when the user leaves without a photo (IdentificationKoin, ServiceFactories case 7).
    scope(IDENTIFICATION_SCOPE) {
        scoped<CoinRecognitionSource> { RecognitionRepositoryImpl(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        scoped<RecognitionSession> { CoinRecognitionInteractorImpl(get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    }
    factory { IdentificationScope(identificationScope()) }
    viewModel {
        val scope = identificationScope()
        CaptureCoinsViewModel(
            get(), get(), get(), get(), get(), get(), get(), scope.get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
        )
    }
    viewModel { CropCoinImageViewModel(get(), get(), get(), identificationScope().get()) }

    // --- Collections and their sync ---
    // The remote source over RemoteApiManager (DependencyModuleLambda: CoinCollectionsRemoteDataSource), the
    // stored sync time, the upload scheduler (SubscriptionModuleDefinition), one repository answering both
    // interfaces (DependencyModuleLambda, AppUpdateModuleDefinition). Its upload worker (ServiceFactories case 2)
    // and the coin info syncer it runs are registered in the coin info group below.
    factory<app.remote2.CoinCollectionsRemoteDataSource> { app.remote2.RemoteFileRepository(get()) }
    factory<sync.SyncStore> { sync.DataStoreSyncStore(get()) }
    factory<sync2.SyncScheduler> { sync2.CoinCollectionWorkScheduler(androidApplication()) }
    single { coin.identifier.features.collections.data.repository.CoinCollectionsRepositoryImpl(get(), get(), get(), get(), get()) } binds
        arrayOf(h6.CoinCollectionsRepository::class, repository.CoinInCollectionRepository::class)
    // The user data sync (CoreModuleHolder.CoreModule) and its worker (SyncAndWorkerDefinitions).
    factory { app.sync2.SyncUserDataUseCase(get(), get(), get(), get()) }
    worker { params -> coin.identifier.app.data.worker.SyncUserDataWorker(androidContext(), params.get(), get()) }

    // --- Coin info and its sync (issues 5, 8) ---
    // The stored coin infos (DataSourceDefinitions), their download over RemoteApiManager (ServiceDefinitionLambda
    // case 3) and the repository over both (FeatureServiceDefinitions); the popular coins (ViewModelAndWorkerDefinitions);
    // the syncer of the coin infos that collections, history and popular coins point at (DataServiceDefinitions
    // case 2; the history is the recognition group's CoinRecognitionHistoryRepository), and the collections' upload
    // worker that runs it (ServiceFactories case 2).
    factory<app.coin.local.CoinInfoLocalDataSource> { CoinLocalDataSource(database = get()) }
    factory<remote2.CoinInfoRemoteDataSource> { remote2.CoinInfoRepositoryImpl(get()) }
    single<app.coininfo.repository.CoinInfoRepository> { app.coininfo.repository.CoinInfoRepositoryImpl(get(), get()) }
    factory<popular.LocalCoinDataSource> { popular.PopularCoinsLocalDataSourceImpl(androidContext(), get(), get(), get()) }
    single<repository.PopularCoinsRepository> { repository.PopularCoinsRepositoryImpl(localDataSource = get()) }
    factory<usecases.CoinInfoSyncer> {
        app.sync.ImportantCoinInfoSync(
            coinInCollectionRepository = get(),
            coinRecognitionHistoryRepository = get(),
            coinInfoRepository = get(),
            popularCoinsRepository = get(),
            langRepository = get(),
        )
    }
    worker { params ->
        coin.identifier.features.collections.data.worker.UploadCoinCollectionsWorker(androidContext(), params.get(), get(), get())
    }

    // --- Gift ---
    // The remote config (registered above with recognition) gives the gift's switch and delay.
    // Push notifications (ServiceModules: AuthFactories case 2; MainServiceDefinitions case 2, created at
    // start as KoinModuleInitializer has it) and what its permission prompt reads (DataSourceDefinitions,
    // FeatureServiceDefinitions).
    single<app.auth.AuthListener> { notifications.PushNotificationsManager(androidContext(), get()) }
    single<repository.AppInfoRepository> { app.auth3.AppVersionCheckerImpl(androidContext(), get()) }
    single<repository.AppLaunchRepository> { app.auth3.AppLaunchPreferencesImpl(get()) }
    factory<app.recognition.data.CoinRecognitionsCountRepository> { app.recognition.data.CoinCountStore(get()) }
    single<notifications.PushNotificationsInteractor>(createdAtStart = true) {
        notifications.PushNotificationsInteractorImpl(get(), get(), get(), get(), get(), get())
    }
    // The gift's flags, work and repository (ServiceModules' last case: MiscModuleDefinition,
    // ServiceFactories case 10, FeatureServiceDefinitions); the repository reads the guide's URL through
    // RemoteApiManagerImpl's getGiftUrl, taken on first use.
    factory<gift.manager.GiftSettingsManager> { gift.settings.GiftSettingsStore(get()) }
    factory<app.gift.work.GiftScheduler> { app.gift.work.ReceiveGiftScheduler(androidContext()) }
    single<app.gift.GiftDataSource> {
        gift.GiftRepositoryImpl(lazy { get<app.chatbot.RemoteApiManager>() as app.chatbot.RemoteApiManagerImpl }, get(), get())
    }
    // One interactor, created at start, answers GiftInteractor and GiftStatusInteractor (ServiceModules,
    // DataSourceDefinitions); its worker (CoreModuleDefinitions case 3).
    single(createdAtStart = true) { gift.interactor.GiftInteractorImpl(get(), get(), get(), get(), get(), get()) } binds
        arrayOf(gift.interactor.GiftInteractor::class, gift.interactor.GiftStatusInteractor::class)
    worker { params -> coin.identifier.features.gift.data.worker.ReceiveGiftWorker(androidContext(), params.get(), get()) }

    // --- Explore and official sets ---
    // The feed and daily insights on the server (explore.data.mapping.ExploreRepository over RemoteApiManager),
    // the feed on the device (ExploreContentLocalDataSourceImpl), the daily insight file cache
    // (DefinitionFactory case 7), the shipped feed (SecondaryDefinitionFactory case 7), the refresh time
    // (CoreModuleDefinitions case 6), the official sets on the device.
    factory<explore.data.mapping.ExploreDataSource> { explore.data.mapping.ExploreRepository(get()) }
    factory<app.explore2.ExploreContentDataSource> { ExploreContentLocalDataSourceImpl(get()) }
    factory<app.explore.datasource.ExploreDetailedContentDataSource> { app.explore.datasource.ExploreContentFileCache(androidContext(), get()) }
    factory<app.explore.ExploreContentSource> { app.explore.ExploreContentLoader(androidContext(), get()) }
    factory<app.explore.storage.SyncDataSource> { app.explore.storage.ExploreTimeStore(get()) }
    factory<app.talrifen.TalriFenLocalDataSource> { app.talrifen.TalriFenLocalDataSourceImpl(get()) }
    // The content refresh (MainServiceDefinitions case 6: scope, remote, refresh time, feed, file cache,
    // shipped feed, official sets); one instance, as it seeds the empty store when it is made.
    single<content.update.ContentRepository> { content.update.ContentRepositoryImpl(get(), get(), get(), get(), get(), get(), get()) }
    // The explore repository (SecondaryServiceDefinitions case 4), also the read mark of the video screen, and
    // the official sets repository (PlatformServiceDefinitions case 4).
    single { app.explore.data.ExploreRepository(get(), get(), get()) } binds
        arrayOf(app.explore.data.ExploreContentRepository::class, ExploreContentReadStatusRepository::class)
    single { coin.explore.talrifen.TalriFenContentRepositoryImpl(get(), get(), get()) } binds
        arrayOf(coin.explore.talrifen.TalriFenContentRepository::class, content.OfficialSetShortContentRepository::class)
    // The explore tab (its tracker: MainServiceDefinitions).
    factory<coin.identifier.features.explore.ui.analytic.IExploreAnalyticEventsTracker> {
        coin.identifier.features.explore.ui.analytic.ExploreAnalyticEventsTracker(get())
    }
    viewModel { app.explore3.ExploreTabViewModel(get(), get(), get()) }

    // --- Analytics: the trackers and the one service that forwards events to them (app/coin/database/ActionDispatcher
    // case 3; the trackers as SubscriptionModuleDefinition, DataServiceDefinitions case 3 and OnboardingModuleDefinition
    // build them; the service as CoinInfoModuleDefinition builds it, a single bound also as AnalyticEventTracker and the
    // user id's CollectionViewModel). Qonversion (CoinRepository) is registered with billing above.
    single<analytics.amplitude.AmplitudeAnalytics2> {
        analytics.amplitude.AmplitudeAnalytics(androidApplication(), mandatoryEvents = getProperty<app.analytics.AnalyticConfig>("AnalyticConfig").mandatoryAmplitudeEvents)
    }
    single<analytics.appsflyer.AnalyticTracker> { analytics.appsflyer.AppsflyerAnalytics(androidContext()) }
    single { app.analytics2.FirebaseAnalyticsTracker(androidApplication()) }
    single { analytics.CoinViewModel(get(), get(), get(), get()) } binds arrayOf(AnalyticEventTracker::class, analytics.userid.CollectionViewModel::class)

    // --- Rate-us prompt: one interactor over the app's scope, the remote config and its counters
    // (KoinModuleInitializer: singleOf(::RateUsInteractorImpl), the counters factoryOf(::CrashReporter)). ---
    factory { app.repository.RateUsRepository(get()) }
    single<navigation.RateUsInteractor> { app.rateus.RateUsInteractorImpl(get(), get(), get()) }

    // --- User data: the interactor that starts the sync ---
    // UserDataInteractorImpl (SecondaryDefinitionFactory case 3; a factory in KoinModuleInitializer): its
    // enqueueSyncWork runs SyncUserDataWorker (registered in the collections group above).
    factory<interactor.UserDataInteractor> {
        app.data.interactor.UserDataInteractorImpl(androidContext(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
    // The first launch's analytics event, which MainActivityStartViewModel sends (AppModuleLambda case 0:
    // SecondaryDefinitionFactory case 2, a factory).
    factory<analytics.AppLaunchListener> { analytics.FirstLaunchTracker(get()) }

    // --- Search: the catalogue search over RemoteApiManager (SyncAndWorkerDefinitions: a factory) and
    // one repository over it (FeatureServiceDefinitions: a single; its country filter source waits with the filter screens). ---
    factory<coin.search.CoinSearchDataSource> { coin.search.CoinSearchRemoteDataSourceImpl(get()) }
    single<search.repository.SearchCoinsRepository> { coinsearch.CoinSearchRepositoryImpl(coinSearchApi = get(), countryFilters = data.country.AssetCountryFilters(androidContext(), get())) }

    // --- Official set screen and daily insight ---
    // The short coin infos (FeatureServiceDefinitions: single { CoinInfoRepositoryImpl(get(), get()) }), the
    // official sets' tracker (PlatformServiceDefinitions case 1); the two view models are app.explore.di.ExploreModule's.
    single<repository.ShortCoinInfoRepository> { app.coininfo.repository.CoinInfoRepositoryImpl(get(), get()) }
    factory<coin.identifier.features.explore.ui.analytic.ITalriFenAnalyticEventsTracker> {
        coin.identifier.features.explore.ui.analytic.TalriFenAnalyticEventsTracker(get())
    }

    // --- Main activity's view model: start-up decisions and system prompts ---
    // The app update check, made at start (KoinModuleInitializer: single(createdAtStart) AppUpdateDataSource;
    // PlatformServiceDefinitions case 2); the consent interactor (KoinModuleInitializer, created at start).
    single<app.appupdate.AppUpdateDataSource>(createdAtStart = true) { app.appupdate.AppUpdateInteractorImpl(androidContext(), get(), get()) }
    single(createdAtStart = true) { app.interactor.UserConsentStatusInteractor(get(), get(), get(), get()) }
    // The app's foreground/background state (MiscModuleDefinition case 1, created at start): tells ActivityHolder the
    // activity on screen and registers the network callback while MainActivity is started.
    single(createdAtStart = true) { app.auth.AppStateTracker(androidApplication(), get(), get()) } bind billing.connection.FlowProvider::class
    // The launch banner (KoinModuleInitializer: singleOf(::AppLaunchBannerInteractor); MainServiceDefinitions case 3:
    // premium state, remote config, the launch prefs as AppLaunchRepository and as its debug switch, the paywall's
    // banner state). Placeholder until the paywall's banner repository is in the build: the special
    // offer's mark is kept in memory and nothing reads it yet.
    single<app.banner.BannerSubscriptionResolver> {
        object : app.banner.BannerSubscriptionResolver {
            var specialOfferShown = false
            override fun markSpecialOfferShown() { specialOfferShown = true }
            // pay: the paywall's members; RemoteConfigSubscriptionResolver (pending) waits for the remote config's
            // banner variant and its debug settings source, so the paywall shows the default variant 001.
            override fun isDynamicVariant() = specialOfferShown
            override fun setActiveVariant(variant: app.billing.NativeVariant) {}
            override fun getOnboardingVariant(): app.billing.NativeVariant = app.billing.NativeVariant.NativeVariantBase.Native001.instance
        }
    }
    single<app.launch.AppLaunchBannerInteractor> { app.launch.AppLaunchBannerChecker(get(), get(), get(), get(), get()) }
    // The home tab's hints (DispatchingLambda: ChatbotHintRepository and ChatbotIntroHintInteractor singles,
    // FeatureModuleDefinitions' last case; KoinModuleInitializer: singleOf(::BannerAdProvider),
    // singleOf(::HomeTabScrollHintInteractor); SecondaryDefinitionFactory case 4, SecondaryServiceDefinitions case 3).
    single<chatbot.hint.ChatbotHintRepository> { chatbot.hint.ChatbotHintStore(get()) }
    single<chat.hint.ChatbotIntroHintInteractor> { chat.hint.ChatBotIntroHintInteractorImpl(get(), get(), get()) }
    single<hints.BannerAdProvider> { hints.HintPreferencesRepository(get()) }
    single<app.home2.HomeTabScrollHintInteractor> { app.home2.HomeTabHintChecker(get(), get(), get()) }
    // The deep links: the link's action is kept until the main screen takes it (the tree has no
    // implementation of ContentSource; the link formats are this project's, see DeepLinkInteractorImpl).
    single<app.source.ContentSource> { app.source.DeepLinkInteractorImpl() }
    // MainActivity's view model (AppSetupFunction case 0: MainActivityViewModel, a factory).
    viewModel { app.main.MainActivityViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }

    // --- Preferred currency: the backend's rates (CurrencyRateSource), the stored
    // currencies (app.di3 CoreModuleDefinitions case 0), the rates' update time (FeatureModuleDefinitions
    // case 0), the repository (DefinitionFactory case 1) and the interactor over the app's scope
    // (SecondaryDefinitionFactory case 1).
    factory<app.currency2.CurrencyRateSource> { app.currency2.RemoteCurrencyRateSource(get()) }
    factory<app.currency.PreferredCurrencyLocalDataSource> { app.currency.PreferredCurrencyLocalDataSourceImpl(get()) }
    factory<app.currency.CurrencyRequestSource> { app.currency.CurrencyUpdateTimeStore(get()) }
    single<app.currency.repository.PreferredCurrencyRepository> { app.currency.repository.PreferredCurrencyRepositoryImpl(get(), get(), get()) }
    single { app.currency.PreferredCurrencyInteractor(get(), get()) }

    // pay: the app update screens (AppUpdateModuleDefinition's presenter with its forced flag, its tracker as
    // FeatureModuleDefinitions case 1 builds it) and the gift dialog (AppSetupFunction's GiftViewModel, a
    // factory; the tracker as DataServiceDefinitions case 1; the downloader as ViewModelAndWorkerDefinitions gives it).
    factory<coin.identifier.features.app_update.ui.analytic.IAppUpdateAnalyticEventsTracker> {
        coin.identifier.features.app_update.ui.analytic.AppUpdateAnalyticsTracker(get())
    }
    viewModel { (forced: Boolean) -> app.update2.AppUpdatePresenter(forced, get(), get()) }
    factory<coin.identifier.features.gift.ui.analytic.IGiftAnalyticEventsTracker> {
        coin.identifier.features.gift.ui.analytic.GiftAnalyticEventsTracker(get())
    }
    factory<app.download.Downloader> { app.download.PdfDownloader(androidContext()) }
    viewModel { download.state.GiftViewModel(get(), get(), get(), get(), get()) }
    // pay: the native paywall: the billing connection (ServiceModules: single ConnectableFlow, created at
    // start, as di CoreModuleDefinitions case 1 builds it), the paywall's tracker (SubscriptionModuleDefinition), and
    // DynamicSubscriptionViewModel with di3 FeatureModuleDefinitions case 3's arguments. Its SuspendAction is
    // ContactUsUrlProvider (ServiceModules): the support page with the device, the app and the user.
    single<billing.connection.ConnectableFlow>(createdAtStart = true) { app.auth.BillingConnectionManager(get(), get(), get(), get()) }
    factory<coin.identifier.features.subscription.ui.analytic.ISubscriptionAnalyticEventsTracker> {
        coin.identifier.features.subscription.ui.analytic.SubscriptionAnalyticEventsTrackerImpl(get())
    }
    factory<app.action.SuspendAction> { app.support.ContactUsUrlProvider(get(), get(), get()) }
    viewModel { app.subscription.ui.DynamicSubscriptionViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
    // colls: collections. The collections' analytics (AppModuleLambda: DefinitionFactory(2), a factory),
    // the free plan's limits (DependencyModuleLambda: SubscriptionModuleDefinition(3), a factory), the collections
    // tab's view model (AppSetupFunction: CoinCollectionViewModelFactory) and a collection's (CollectionsModule:
    // SavedStateHandle, the collections repository, the preferred currency, the analytics).
    factory<coin.identifier.features.collections.ui.analytic.ICoinCollectionAnalyticEventTracker> {
        coin.identifier.features.collections.ui.analytic.CoinCollectionAnalyticTracker(get())
    }
    factory<app.coin.interactor.CoinCollectionsLimitsInteractor> { collections.limits.CoinCollectionsLimitsInteractorImpl(get(), get(), get()) }
    viewModel { app.coins.collections.MyCoinsCollectionsTabViewModel(get(), get(), get(), get()) }
    viewModel { coin.collection.ui.CoinCollectionViewModel(get(), get(), get(), get()) }
    // coins: coin details and a coin in a collection: the photo galleries' view models (their
    // route comes from the SavedStateHandle) and the user-photo crop (image sizes, the crop-and-compress use
    // case, the capture dirs' cleaner).
    viewModel { gallery.ui.GalleryViewModel(get()) }
    viewModel { userphoto.crop.CropUserPhotoViewModel(get(), get(), get(), get()) }
    // shell: login and onboarding. The onboarding analytics as OnboardingModuleDefinition gives them
    // (OnboardingAnalyticEventsTrackerImpl over the AnalyticEventTracker); the login screen's view model over the
    // sign-in pieces registered above and the backend token's controller (NetworkModule).
    factory<coin.identifier.features.onboarding.ui.analytic.IOnboardingAnalyticEventsTracker> {
        coin.identifier.features.onboarding.ui.analytic.OnboardingAnalyticEventsTrackerImpl(get())
    }
    // The haptics setting behind every ClickHost screen's taps (AppSetupFunction: SingleDependencyViewModelFactory,
    // over UserSettingsRepository).
    viewModel { app.ui.clicks.SettingsViewModel(get()) }
    viewModel { coin.identifier.features.onboarding.ui.login.OnboardingLoginViewModel(get(), get(), get(), get(), get(), get(), get()) }
    // The onboarding pages (OnboardingModuleDefinition: the SavedStateHandle or null, remote config, the first-launch
    // flag, premium state, consent, push notifications, the onboarding analytics).
    viewModel { coin.identifier.features.onboarding.ui.OnboardingViewModel(getOrNull(), get(), get(), get(), get(), get(), get()) }

    // shell: the main screen and its My coins tab. The tab requests (KoinModuleInitializer: singleOf(::TabState)),
    // the tabs' analytics (AppModuleLambda: CoinInfoModuleDefinition case 1, a factory of MainTabsAnalyticsTracker),
    // the two view models with the arguments their constructors name.
    single { app.tab.TabState() }
    factory<coin.identifier.app.analytic.home.IMainTabsAnalyticEventsTracker> { coin.identifier.app.analytic.home.MainTabsAnalyticsTracker(get()) }
    viewModel { coin.identifier.app.view.fragment.main.MainViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { coin.identifier.app.view.fragment.main.mycoins.MyCoinsTabViewModel(get(), get(), get(), get(), get()) }
    // chatacct: the chat bot's chat screen. DispatchingLambda case 7: the prompts (ShopRepository, a
    // factory: CacheFactories(9); PromptService, a single), the chat's history interactor (Scheduler, a single over
    // the app's scope); ChatBotLambda case 0: ChatBotViewModelDef (SavedStateHandle, ChatRepository, PromptService,
    // Scheduler, BillingConnection, the chat bot's events).
    factory<data.resource.ShopRepository> { data.resource.JsonResourceLoader(androidContext(), get()) }
    single<app.chatbot.prompt.PromptService> { app.chatbot.prompt.ResourcePromptService(androidContext(), get()) }
    single<app.chat.history.Scheduler> { app.chat.history.ChatHistoryInteractorImpl(get(), get(), get()) }
    viewModel { app.chatbot.chat.ChatBotChatViewModel(get(), get(), get(), get(), get(), get()) }
    // ident: the identification result screen. Its view model as ViewModelAndWorkerDefinitions
    // gives it: the screen's SavedStateHandle, the identification scope's recognition session, the limits,
    // images, premium state, capture-file cleanup, the two trackers and the identification scope (the
    // collections' limits are colls' factory below, which the add-to-collection click checks).
    viewModel {
        app.identification.ui.CoinIdentificationResultViewModel(
            get(), identificationScope().get(), get(), get(), get(), get(), get(), get(), get(), get(),
        )
    }
    // searchx: search screens: the shared filters (ServiceFactories' SearchRepository), the search
    // analytics (AppModuleLambda: a factory), the search and popular-group view models with the arguments
    // their constructors name (SavedStateHandle, filters, search repository, preferred currency, language).
    single { search.filters.SearchRepository() }
    factory<coin.identifier.features.search.ui.analytic.ISearchAnalyticEventsTracker> {
        coin.identifier.features.search.ui.analytic.SearchAnalyticEventsTrackerImpl(get())
    }
    viewModel { app.search.ui.SearchCoinsViewModel(get(), get(), get(), get(), get(), get()) }
    viewModel { app.search.popular.PopularCoinsGroupViewModel(get(), get(), get(), get()) }
    // The screens' floating subscription banner (CoinInfoModuleDefinition: the SubscriptionSource is a parameter);
    // the haptics setting their clicks read is the shell's SettingsViewModel above.
    viewModel { (source: coin.identifier.core.navigation.route.subscription.SubscriptionSource) ->
        app.subscription.banner.FloatingSubscriptionBannerViewModel(source, get())
    }
    // main: the start of MainActivity. The billing connection is pay's above. The user's profile on the backend and the session
    // (app/di3 CoreModuleDefinitions case 2: UserAuthRepositoryImpl over the app's scope, RemoteApiManager, TokenStorage,
    // the stored user, the remote profile and the profile upload), and the start view model (AppSetupFunction's
    // factory, HomeViewModelFactory: the arguments in constructor order).
    factory<user.remote.UserRemoteDataSource> { user.remote.UserRemoteDataSourceImpl(get()) }
    factory {
        val userRemoteDataSource = get<user.remote.UserRemoteDataSource>()
        app.account.profile.HistoryDataSource { user -> userRemoteDataSource.updateCurrentUser(user.name, user.email) }
    }
    single<repository.AccountSecurityStore> { app.auth3.UserAuthRepositoryImpl(get(), get(), get(), get(), get(), get()) }
    viewModel {
        app.main.MainActivityStartViewModel(
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()
        )
    }
    // filters: the search filters' pickers: the year range dialog's view model (its route's bounds
    // come through the SavedStateHandle).
    viewModel { filter.year.ui.SelectYearFilterViewModel(get()) }
    // userdata: a coin in a collection. CollectionsModule gives the grade sheet's view model
    // (SavedStateHandle) and the collection selection sheet's (SavedStateHandle, the collections repository,
    // the preferred currency, the collections limits, the analytics).
    viewModel { coin.grade.GradeSelectionViewModel(get()) }
    viewModel { app.collection.CoinCollectionSelectionViewModel(get(), get(), get(), get(), get()) }
    // coininfo: the coin details screen. Its view model with the arguments CoinInfoModuleDefinition
    // gives it (SavedStateHandle, coin info, short infos, coin in collection, official sets, user settings,
    // preferred currency, language, premium state, collection limits, the two trackers); the coin info
    // tracker (AnalyticEventTracker).
    factory<coin.identifier.features.coin_info.ui.analytic.ICoinInfoAnalyticEventTracker> {
        coin.identifier.features.coin_info.ui.analytic.CoinInfoAnalyticTracker(get())
    }
    viewModel {
        coin.identifier.features.coin_info.ui.CoinInfoViewModel(
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
        )
    }
    // home: the home tab. AppSetupFunction registers HomeTabViewModel as a factory (ExploreViewModelFactory,
    // the sixteen dependencies its constructor names) and the tab's subscription banner (SubscriptionBannerWidgetViewModel,
    // the SubscriptionSource a parameter, as HomeTabFragment passes it).
    viewModel {
        app.home.HomeTabViewModel(
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()
        )
    }
    viewModel { (source: coin.identifier.core.navigation.route.subscription.SubscriptionSource) ->
        app.subscription.banner.SubscriptionBannerWidgetViewModel(source, get())
    }

    // camera: the camera screens' permission view model (BaseCameraFragment) and the user photo camera's
    // view model (CollectionsModule: CollectionEditViewModelFactory).
    viewModel { camera.permissions.CameraPermissionViewModel(get()) }
    viewModel { app.capture.userphoto.CaptureUserPhotoViewModel(get(), get(), get(), get(), get(), get()) }

    // searchexp: the search filters screen and its country picker, as ViewModelModule and
    // ViewModelAndWorkerDefinitions give them: the filters' view model (SavedStateHandle, the shared filters,
    // the search repository, the language, the search analytics), the country picker's (SavedStateHandle,
    // the search repository, the language) and the flag loader over the flag strip asset.
    viewModel { search.filters.SearchCoinFiltersViewModel(get(), get(), get(), get(), get()) }
    viewModel { app.country.selection.SelectCountryFiltersViewModel(get(), get(), get()) }
    factory<flag.bitmap.CountryFlagBitmapLoader> { flag.bitmap.CountryFlagBitmapLoaderImpl(androidContext(), get()) }

    // userdata: a coin in a collection, the screen. CollectionsModule gives its view model eleven
    // arguments (SavedStateHandle, short infos, coins in collections, preferred currency, language, the side image,
    // the coin's years, the photo upload, the add-to-collection interactor, the capture files, the analytics);
    // SubscriptionModuleDefinition the add-to-collection interactor (CoinCollectionInteractor), MiscModuleDefinition
    // the side image (CoinImageLoader), the photo upload (CoinUserPhotoUploader over the collections' remote source).
    factory<app.usecase.GetCoinSideImageUseCase> { app.coin.CoinImageLoader(get()) }
    factory<app.usecase.AddCoinToCollectionUseCase> { app.coin.CoinCollectionInteractor(get(), get(), get(), get(), get()) }
    factory { app.years.GetCoinInfoYearsUseCase(get(), get()) }
    factory<app.photos.UploadCoinUserPhotosUseCase> { data.upload.CoinUserPhotoUploader(get()) }
    viewModel {
        app.coininfo.CoinUserDataViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }

    // acct: the account screen, its settings, the currency picker's result and the profile editor (
    // app/account/viewmodel/AccountModule: the view models' arguments in constructor order; app/di/definitions
    // TertiaryDefinitionFactory case 5: the profile repository over the app's scope, the stored user, the remote
    // profile and the profile upload).
    factory<app.data.provider.AppUrlsProvider> { app.data.provider.AppUrlsProviderImpl(get()) }
    factory<coin.identifier.features.account.ui.analytic.IAccountAnalyticEventsTracker> {
        coin.identifier.features.account.ui.analytic.AccountAnalyticEventsTracker(get())
    }
    factory<interactor.AccountBalanceUseCase> { interactor.AccountBalanceUseCaseImpl(get(), get(), get()) }
    factory { app.user.profile.UpdateProfileUseCase(get(), get(), get()) }
    single<app.user.profile.UserProfileRepository> { app.user.profile.UserProfileRepository2(get(), get(), get(), get()) }
    viewModel { account.settings.AccountSettingsViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { account.settings.AccountViewModel(get(), get(), get(), get(), get(), get()) }
    viewModel { editprofile.EditProfileViewModel(get(), get(), get(), get()) }
    viewModel { params ->
        app.subscription.ui.SubscriptionViewModel(params.getOrNull() ?: coin.identifier.core.navigation.route.subscription.SubscriptionSource.ACCOUNT)
    }

    // histtab: the My coins tab's snap history page (app/di4/AppSetupFunction: its view model over the
    // recognition history and the preferred currency).
    viewModel { app.belrilia.BelriLiaTabViewModel(get(), get()) }

    // feedback: the identification result screen's coin pages: one CoinInfoInResultFragment per recognised
    // coin, its arguments in the fragment's bundle; its view model (app/di/SubscriptionModuleDefinition's
    // "CoinInResultScreen Module", arguments in constructor order) reads them from its saved state, which holds
    // the fragment's arguments.
    factory<app.navigation2.CoinInResultFragmentFactory> {
        app.navigation2.CoinInResultFragmentFactory { trackingId, serverObjectId, collectionIdToAdd, image, fromHistory ->
            coin.result.args.CoinInfoInResultFragment().apply {
                arguments = androidx.core.os.bundleOf(
                    "CoinInfoInResultArgs" to coin.result.args.CoinInfoInResultArgs(
                        trackingId, serverObjectId, collectionIdToAdd, image, fromHistory
                    )
                )
            }
        }
    }
    viewModel {
        val savedState: androidx.lifecycle.SavedStateHandle = get()
        coin.result.args.CoinInfoInResultViewModel(
            savedState.get<coin.result.args.CoinInfoInResultArgs>("CoinInfoInResultArgs")!!,
            savedState, get(), get(), get(), get(), get(), get(), get(), get(), get(),
        )
    }
}

/** The identification scope's qualifier and id (IdentificationKoin.get_IDENTIFICATION_SCOPE). */
val IDENTIFICATION_SCOPE get() = named("IDENTIFICATION_SCOPE")

/** The running identification's scope, opened on first use. */
fun Scope.identificationScope(): Scope = getKoin().getOrCreateScope("IDENTIFICATION_SCOPE", IDENTIFICATION_SCOPE)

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
