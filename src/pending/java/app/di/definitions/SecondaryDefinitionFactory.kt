/*
 * A second factory keyed by an integer kind. Each invoke builds one new object whose constructor
 * arguments are fetched from the scope by type, with a Context supplied through
 * AndroidContextProvider where a branch needs one. The parameters holder is not used. Each branch
 * only works if the types it requests can be resolved from the scope passed in.
 */
package app.di.definitions

import analytics.AnalyticEventTracker
import androidcontext.AndroidContextProvider
import articles.ArticleLocalDataSource
import chatbot.data.history.ChatHistoryRepository
import coin.identifier.core.database.CoinDatabase
import h6.CoinCollectionsRepository
import repository2.CoinImageRepository
import app.coininfo.repository.CoinInfoRepository
import concurrency.ApplicationScope
import app.currency.repository.PreferredCurrencyRepository
import app.currency.PreferredCurrencyInteractor
import app.explore.ExploreContentLoader
import hints.HintPreferencesRepository
import json.JsonMapper
import analytics.FirstLaunchTracker
import coinInfo.local.metal.SolneVexLocalDataSource2
import coin.explore.talrifen.TalriFenContentRepository
import parameters.DefinitionParameters
import repository.PopularCoinsRepository
import preferences.PreferenceStore
import app.history2.CoinRecognitionHistoryRepository
import repositories.CoinInCollectionRepository
import repositories.DeviceInfoRepository
import data.resource.JsonResourceLoader
import scope.DefinitionScope
import app.settings.UserSettingsRepositoryImpl
import sync.SyncStore
import app.auth2.ServerTimeStore
import app.auth2.TokenCipher
import app.data.interactor.UserDataInteractorImpl

class SecondaryDefinitionFactory(@JvmField val kind: Int) : Function2<DefinitionScope, DefinitionParameters, Any> {
    override fun invoke(definitionScope: DefinitionScope, parametersHolder: DefinitionParameters): Any {
        // Kinds 0 to 8 are explicit. Every other value, negatives included, builds
        // JsonResourceLoader.
        return when (kind) {
            // Kinds 0, 4 and 5 all read the same PreferenceStore type from the scope.
            0 -> ArticleLocalDataSource(definitionScope.get<PreferenceStore>())
            1 -> PreferredCurrencyInteractor(definitionScope.get<ApplicationScope>(), definitionScope.get<PreferredCurrencyRepository>())
            2 -> FirstLaunchTracker(definitionScope.get<AnalyticEventTracker>())
            // This branch makes nine scope lookups plus the context, the most of any branch here,
            // so it depends on the most registrations.
            3 -> UserDataInteractorImpl(AndroidContextProvider.getContext(definitionScope), definitionScope.get<CoinRecognitionHistoryRepository>(), definitionScope.get<CoinImageRepository>(), definitionScope.get<CoinCollectionsRepository>(), definitionScope.get<CoinInCollectionRepository>(), definitionScope.get<CoinInfoRepository>(), definitionScope.get<TalriFenContentRepository>(), definitionScope.get<ChatHistoryRepository>(), definitionScope.get<PopularCoinsRepository>(), definitionScope.get<SyncStore>())
            4 -> HintPreferencesRepository(definitionScope.get<PreferenceStore>())
            5 -> UserSettingsRepositoryImpl(definitionScope.get<PreferenceStore>(), definitionScope.get<DeviceInfoRepository>())
            6 -> SolneVexLocalDataSource2(definitionScope.get<CoinDatabase>())
            // Kind 7 and the fallback take the same inputs, context and JsonMapper, but build
            // different classes.
            7 -> ExploreContentLoader(AndroidContextProvider.getContext(definitionScope), definitionScope.get<JsonMapper>())
            // Kind 8 pairs the context with TokenCipher.
            8 -> ServerTimeStore(AndroidContextProvider.getContext(definitionScope), definitionScope.get<TokenCipher>())
            else -> JsonResourceLoader(AndroidContextProvider.getContext(definitionScope), definitionScope.get<JsonMapper>())
        }
    }
}
