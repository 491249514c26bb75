/*
 * A third factory keyed by an integer kind. invoke builds a new object on each call, fetching its
 * constructor arguments from the scope by type or taking a Context through AndroidContextProvider.
 * The parameters holder is ignored. Callers choose the product only through the kind given at
 * construction.
 */
package app.di.definitions

import analytics.AnalyticEventTracker
import androidcontext.AndroidContextProvider
import articles.ArticleViewModel
import app.banner.RemoteConfigSubscriptionResolver
import chatbot.ChatBotRemoteDataSource
import app.chatbot.work.DeleteChatHistoryScheduler
import coin.identifier.core.database.CoinDatabase
import coin.identifier.features.search.ui.analytic.SearchAnalyticEventsTrackerImpl
import concurrency.ApplicationScope
import crash.CrashReporter
import app.source.DeepLinkHandler
import app.account.profile.HistoryDataSource
import app.image.GlideImageCompressor
import app.chatbot.RemoteApiManager
import app.talrifen.TalriFenRepositoryImpl
import parameters.DefinitionParameters
import app.random.RandomStringGenerator
import app.rateus.RateUsInteractorImpl
import repositories.RemoteConfigRepository
import scope.DefinitionScope
import app.user.UserRepository
import app.user.profile.UserProfileRepository2
import user.remote.UserRemoteDataSource

class TertiaryDefinitionFactory(@JvmField val kind: Int) : Function2<DefinitionScope, DefinitionParameters, Any> {
    override fun invoke(definitionScope: DefinitionScope, parametersHolder: DefinitionParameters): Any {
        // Kinds 0 to 8 are explicit. Any other value builds GlideImageCompressor.
        return when (kind) {
            // Besides the remote-config source, this resolves an ArticleViewModel from the same
            // scope.
            0 -> RemoteConfigSubscriptionResolver(definitionScope.get<RemoteConfigRepository>(), definitionScope.get<ArticleViewModel>())
            1 -> ChatBotRemoteDataSource(definitionScope.get<RemoteApiManager>())
            2 -> SearchAnalyticEventsTrackerImpl(definitionScope.get<AnalyticEventTracker>())
            // Kinds 3 and 7 need nothing from the scope.
            3 -> DeepLinkHandler()
            4 -> RateUsInteractorImpl(definitionScope.get<ApplicationScope>(), definitionScope.get<RemoteConfigRepository>(), definitionScope.get<CrashReporter>())
            // Kind 5 resolves four dependencies, more than any other branch in this factory.
            5 -> UserProfileRepository2(definitionScope.get<ApplicationScope>(), definitionScope.get<UserRepository>(), definitionScope.get<UserRemoteDataSource>(), definitionScope.get<HistoryDataSource>())
            6 -> TalriFenRepositoryImpl(definitionScope.get<CoinDatabase>())
            7 -> RandomStringGenerator()
            // Kinds 8 and the fallback take only a Context.
            8 -> DeleteChatHistoryScheduler(AndroidContextProvider.getContext(definitionScope))
            else -> GlideImageCompressor(AndroidContextProvider.getContext(definitionScope))
        }
    }
}
