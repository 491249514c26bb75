/*
 * Supplies instances for the container through a single two-argument function whose branch is
 * picked by the selector passed at construction. Most branches read the Scope from the first
 * argument, pull each constructor dependency from it by type and return a new object. Branch 7
 * also runs a logger setup against the scope before building its result. Branch 4 is a fold step
 * over coroutine context elements. Any selector outside 0 to 8 falls through to the image size
 * reader, which needs no scope.
 */
package app.di

import repository2.CoinImageRepositoryImpl
import app.launch.AppLaunchBannerChecker
import content.update.ContentRepositoryImpl
import kotlinx.coroutines.CopyableThreadContextElement
import notifications.PushNotificationsInteractorImpl
import org.koin.core.scope.Scope
import kotlin.coroutines.CoroutineContext

class MainServiceDefinitions(private val selector: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (selector) {
            0 -> run {
                val scope = p1 as Scope
                val userRepository = scope.get<app.identification.storage.UserRepository>()
                val filesLocalDataSource = scope.get<app.imagestore.FilesLocalDataSource>()
                // The arguments are passed by position, so their order must match the
                // constructor's parameter order.
                CoinImageRepositoryImpl(userRepository, filesLocalDataSource)
            }
            1 -> run {
                val scope = p1 as Scope
                val eventTracker = scope.get<analytics.AnalyticEventTracker>()
                coin.identifier.features.explore.ui.analytic.ExploreAnalyticEventsTracker(eventTracker)
            }
            2 -> run {
                val scope = p1 as Scope
                // The CoroutineScope bound in the container is handed to the interactor as its
                // scope, so the interactor's work lives as long as that binding's scope does.
                val appScope = scope.get<kotlinx.coroutines.CoroutineScope>()
                val authListener = scope.get<app.auth.AuthListener>()
                val remoteConfigRepository = scope.get<app.data.RemoteConfigRepository>()
                val appInfoRepository = scope.get<app.data.AppInfoRepository>()
                val appLaunchRepository = scope.get<app.data.AppLaunchRepository>()
                val coinRecognitionsCountRepository = scope.get<app.recognition.data.CoinRecognitionsCountRepository>()
                PushNotificationsInteractorImpl(
                    scope = appScope,
                    authListener = authListener,
                    remoteConfigRepository = remoteConfigRepository,
                    appInfoRepository = appInfoRepository,
                    appLaunchRepository = appLaunchRepository,
                    coinRecognitionsCountRepository = coinRecognitionsCountRepository,
                )
            }
            3 -> run {
                val scope = p1 as Scope
                val premiumStateRepository = scope.get<app.data.PremiumStateRepository>()
                val remoteConfigRepository = scope.get<app.data.RemoteConfigRepository>()
                val appLaunchRepository = scope.get<app.data.AppLaunchRepository>()
                val fileDataSource = scope.get<app.data.FileDataSource>()
                val bannerSubscriptionResolver = scope.get<app.banner.BannerSubscriptionResolver>()
                AppLaunchBannerChecker(
                    premiumStateRepository = premiumStateRepository,
                    remoteConfigRepository = remoteConfigRepository,
                    appLaunchRepository = appLaunchRepository,
                    fileDataSource = fileDataSource,
                    bannerSubscriptionResolver = bannerSubscriptionResolver,
                )
            }
            4 -> run {
                // Fold step: becomes true once any copyable thread-context element is found
                val acc = p1 as Boolean
                val element = p2 as CoroutineContext.Element
                // Once the accumulator is true it stays true for every later element; starting
                // from false and folding a plain element, then a copyable one, then another plain
                // one gives false, true, true.
                if (acc || element is CopyableThreadContextElement<*>) true else false
            }
            5 -> run {
                val scope = p1 as Scope
                val userRepository = scope.get<app.user.UserAccountRepository>()
                val userRemoteDataSource = scope.get<user.remote.UserRemoteDataSource>()
                val bitmapLoader = scope.get<app.image.BitmapLoader>()
                app.account.profile.UserProfileUpdater(
                    userRepository = userRepository,
                    userRemoteDataSource = userRemoteDataSource,
                    bitmapLoader = bitmapLoader,
                )
            }
            6 -> run {
                val scope = p1 as Scope
                // Each argument is resolved by the type written here, not by its parameter name:
                // fileDataSource receives the ExploreDataSource binding and exploreSource the
                // SyncDataSource one.
                ContentRepositoryImpl(
                    scope = scope.get<kotlinx.coroutines.CoroutineScope>(),
                    fileDataSource = scope.get<explore.data.mapping.ExploreDataSource>(),
                    exploreSource = scope.get<app.explore.storage.SyncDataSource>(),
                    contentDataSource = scope.get<app.explore2.ExploreContentDataSource>(),
                    detailedContentDataSource = scope.get<app.explore.datasource.ExploreDetailedContentDataSource>(),
                    contentSource = scope.get<app.explore.ExploreContentSource>(),
                    talriFenLocalDataSource = scope.get<app.talrifen.TalriFenLocalDataSource>(),
                )
            }
            7 -> run {
                val scope = p1 as Scope
                // DebugLogger.setUp runs each time this branch runs, before the provider is
                // created, and its result is not used; the returned UserAgentProvider takes
                // nothing from the scope.
                network.module.DebugLogger.setUp(scope)
                app.random.UserAgentProvider()
            }
            8 -> run {
                val scope = p1 as Scope
                val coinInfoCache = scope.get<app.chatbot.CoinInfoCache>()
                chat.remote.ChatRemoteDataSourceImpl(
                    coinInfoCache = coinInfoCache,
                )
            }
            else -> run {
                // This branch is reached for selector 9 and for any other unmatched value,
                // including negative ones, and it reads neither argument.
                app.image.ImageSizeReader()
            }
        }
    }
}
