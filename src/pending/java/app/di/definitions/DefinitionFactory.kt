/*
 * Builds one dependency per call for the scope-based injection setup. The kind fixed at
 * construction picks the class, and each constructor argument is fetched from the scope by type.
 * Branches that need an Android Context take it through AndroidContextProvider. The parameters
 * argument is never read. invoke keeps no instance, so every call returns a new object.
 */
package app.di.definitions

import analytics.AnalyticEventTracker
import androidcontext.AndroidContextProvider
import auth.AuthRepository
import billing.connection.BillingConnection
import chat.history.ChatHistoryLocalDataSourceImpl
import coin.identifier.core.database.CoinDatabase
import coin.identifier.features.collections.ui.analytic.CoinCollectionAnalyticTracker
import app.currency.repository.PreferredCurrencyRepositoryImpl
import app.currency.CurrencyRequestSource
import app.currency.PreferredCurrencyLocalDataSource
import app.explore.datasource.ExploreContentFileCache
import json.JsonMapper
import app.auth3.LangRepository
import app.auth3.LocaleStore
import app.metal.prices.SolneVexRepository
import app.chatbot.RemoteApiManager
import parameters.DefinitionParameters
import preferences.PreferenceStore
import app.currency2.CurrencyRateSource
import scope.DefinitionScope
import app.auth.FacebookLoginManager
import app.auth.GoogleAuthManager
import storage.DataStoreRepository
import app.auth2.TokenCipher
import app.auth2.TokenStore
import userremote.UserRemoteDataSourceImpl

class DefinitionFactory(@JvmField val kind: Int) : Function2<DefinitionScope, DefinitionParameters, Any> {
    override fun invoke(definitionScope: DefinitionScope, parametersHolder: DefinitionParameters): Any {
        // Kinds 0 to 8 each pick one class. Any other value, including negatives, falls to
        // ChatHistoryLocalDataSourceImpl.
        return when (kind) {
            0 -> DataStoreRepository(definitionScope.get<PreferenceStore>())
            1 -> PreferredCurrencyRepositoryImpl(definitionScope.get<CurrencyRateSource>(), definitionScope.get<PreferredCurrencyLocalDataSource>(), definitionScope.get<CurrencyRequestSource>())
            2 -> CoinCollectionAnalyticTracker(definitionScope.get<AnalyticEventTracker>())
            3 -> AuthRepository(definitionScope.get<BillingConnection>(), definitionScope.get<GoogleAuthManager>(), definitionScope.get<FacebookLoginManager>(), definitionScope.get<LocaleStore>())
            // This is the only branch that takes nothing from the scope.
            4 -> LangRepository()
            // Kinds 5 and 6 both depend on RemoteApiManager, looked up separately on each call.
            5 -> UserRemoteDataSourceImpl(definitionScope.get<RemoteApiManager>())
            6 -> SolneVexRepository(definitionScope.get<RemoteApiManager>())
            // Kinds 7 and 8 take a Context from the scope as well as a typed dependency.
            7 -> ExploreContentFileCache(AndroidContextProvider.getContext(definitionScope), definitionScope.get<JsonMapper>())
            8 -> TokenStore(AndroidContextProvider.getContext(definitionScope), definitionScope.get<TokenCipher>())
            else -> ChatHistoryLocalDataSourceImpl(definitionScope.get<CoinDatabase>())
            }
    }
}
