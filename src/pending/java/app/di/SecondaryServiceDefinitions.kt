/*
 * Builds one of eight Koin definitions per instance, chosen by the selector fixed at construction,
 * with invoke taking the resolving Scope as p1. Each branch pulls its dependencies from that scope
 * by type with get and then passes them to one constructor. Lookups run in the order written, and
 * the first missing definition stops the branch. Branch 5 also calls DebugLogger.setUp as a side
 * effect of building its object.
 */
package app.di

import app.consent.UserConsentStatusInteractor
import app.explore.data.ExploreRepository
import app.history2.CoinRecognitionHistoryRepositoryImpl
import app.home2.HomeTabHintChecker
import org.koin.core.scope.Scope

/**
 * Selectors 0–6 build their own services, and any other value builds ImageCropper.
 */
class SecondaryServiceDefinitions(private val selector: Int) : Function2<Any?, Any?, Any?> {
    /**
     * The result is typed Any?, so the kind of object returned depends only on selector. For
     * example, selector 3 returns a HomeTabHintChecker, and selector 9 or -1 returns an
     * ImageCropper.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The cast runs before the selector is checked, so every branch, including else, requires
        // p1 to be a Scope. p2 is never read.
        val scope = p1 as Scope
        // Selector never changes after construction, so a given instance always builds the same
        // kind of object on every call.
        return when (selector) {
            0 -> run {
                // Each value is passed to the constructor by parameter name, so reordering these
                // lookups changes only the resolution order, not which argument gets which value.
                val localDataSource = scope.get<app.recognition.history.CoinRecognitionHistoryLocalDataSource>()
                val notesRepository = scope.get<app.notes.NoteRepository>()
                val userRepository = scope.get<app.identification.storage.UserRepository>()
                CoinRecognitionHistoryRepositoryImpl(
                    localDataSource = localDataSource,
                    notesRepository = notesRepository,
                    userRepository = userRepository,
                )
            }
            1 -> run {
                // The tracker is passed positionally as the constructor's only argument.
                val eventTracker = scope.get<analytics.AnalyticEventTracker>()
                coin.identifier.features.chatbot.ui.analytic.ChatBotAnalyticsTracker(eventTracker)
            }
            2 -> run {
                // Dependencies are resolved top to bottom. The first one without a definition
                // throws, and the interactor is then never created.
                val applicationScope = scope.get<kotlinx.coroutines.CoroutineScope>()
                val flowProvider = scope.get<billing.connection.FlowProvider>()
                val billingConnection = scope.get<billing.connection.BillingConnection>()
                val activityProvider = scope.get<billing.ActivityProvider>()
                // This lookup goes through the IGoogleUmpManager interface type, so whichever
                // definition is bound to that interface is what the interactor receives.
                val googleUmpManager = scope.get<coin.identifier.core.utils.managers.IGoogleUmpManager>()
                val adLoader = scope.get<analytics.appsflyer.AdLoader>()
                val amplitudeAnalytics2 = scope.get<analytics.amplitude.AmplitudeAnalytics2>()
                val prefsDataSource = scope.get<app.data.PrefsDataSource>()
                UserConsentStatusInteractor(
                    applicationScope = applicationScope,
                    flowProvider = flowProvider,
                    billingConnection = billingConnection,
                    activityProvider = activityProvider,
                    googleUmpManager = googleUmpManager,
                    adLoader = adLoader,
                    amplitudeAnalytics2 = amplitudeAnalytics2,
                    prefsDataSource = prefsDataSource,
                )
            }
            3 -> run {
                val bannerAdProvider = scope.get<hints.BannerAdProvider>()
                val appLaunchRepository = scope.get<app.data.AppLaunchRepository>()
                val appInfoRepository = scope.get<app.data.AppInfoRepository>()
                HomeTabHintChecker(
                    bannerAdProvider = bannerAdProvider,
                    appLaunchRepository = appLaunchRepository,
                    appInfoRepository = appInfoRepository,
                )
            }
            4 -> run {
                // Arguments are matched by type, not name. exploreSource receives
                // ExploreContentDataSource, and fileDataSource receives ExploreDataSource.
                ExploreRepository(
                    fileDataSource = scope.get<explore.data.mapping.ExploreDataSource>(),
                    exploreSource = scope.get<app.explore2.ExploreContentDataSource>(),
                    detailedContentDataSource = scope.get<app.explore.datasource.ExploreDetailedContentDataSource>(),
                )
            }
            5 -> run {
                // DebugLogger.setUp runs before XSignatureGenerator is constructed, each time this
                // definition builds one.
                network.module.DebugLogger.setUp(scope)
                // The constructor takes no arguments, so in this branch scope is used only by
                // setUp.
                app.random.XSignatureGenerator()
            }
            6 -> run {
                // Both data sources are resolved through their interface types before
                // ChatRepositoryImpl is constructed.
                val localDataSource = scope.get<chat.local.ChatLocalDataSource>()
                val remoteDataSource = scope.get<chat.remote.ChatRemoteDataSource>()
                chat.repository.ChatRepositoryImpl(
                    localDataSource = localDataSource,
                    remoteDataSource = remoteDataSource,
                )
            }
            else -> run {
                // This branch still resolves ImageSizeUtils from scope, so every unmatched
                // selector needs that definition registered.
                app.image.ImageCropper(
                    imageSizeUtils = scope.get<app.image.ImageSizeUtils>(),
                )
            }
        }
    }
}
