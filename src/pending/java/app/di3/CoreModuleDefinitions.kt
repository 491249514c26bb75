/*
 * A factory function object that builds one of ten objects, chosen by its fixed integer index,
 * each time it is invoked with a definition scope. Each branch asks the scope for every
 * constructor argument by class, optionally with a qualifier, and returns a newly constructed
 * object. Indexes 0 to 8 each have their own branch, and any other value falls through to the
 * image file store. Index 7 is the only multi-step branch: it assembles a REST client from a
 * qualified converter factory and a qualified HTTP client, then creates the image recognition API
 * from it.
 */
package app.di3

import analytics.AnalyticEventTracker
import app.account.profile.HistoryDataSource
import app.action.SuspendAction
import app.auth2.TokenStorage
import app.auth3.UserAuthRepositoryImpl
import app.banner.BannerSubscriptionResolver
import app.chatbot.RemoteApiManager
import app.currency.PreferredCurrencyLocalDataSourceImpl
import app.di2.InjectionParameters
import app.explore.storage.ExploreTimeStore
import app.imagestore.ImageFileStore
import app.remote.ExploreRemoteSource
import app.remote.api.ImageRecognitionApi
import app.user.UserRepository
import app.value.fromEnum
import app.value.of
import app.widgets.ChatHistoryStore
import androidx.lifecycle.SavedStateHandle
import appstate.PremiumStateRepository
import billing.connection.BillingConnection
import billing.connection.ConnectableFlow
import coin.identifier.core.api.di.JsonConverterFactoryType
import coin.identifier.core.database.CoinDatabase
import coin.identifier.features.coin_info.ui.analytic.CoinInfoAnalyticTracker
import coin.identifier.features.subscription.data.repository.billing.IBillingProductsRepository
import coin.identifier.features.subscription.ui.analytic.ISubscriptionAnalyticEventsTracker
import coins.CoinDao
import context.AndroidContextProvider
import coroutines.ApplicationScope
import debug.DebugLogger
import keyvalue.KeyValueStore
import navigation.Navigators
import okhttp3.OkHttpClient
import rest.ResponseConverter
import rest.RestClient
import scope.DefinitionScope
import user.remote.UserRemoteDataSource
import java.util.Objects

/**
 * Builds the dependency registered under [definitionIndex].
 */
class CoreModuleDefinitions(@JvmField val definitionIndex: Int) : (DefinitionScope, InjectionParameters) -> Any {

    /**
     * The branch depends only on definitionIndex. For example, index 8 yields a CoinDao, while 9,
     * -1 or any other unmatched value yields an ImageFileStore.
     */
    override operator fun invoke(factory: DefinitionScope, parameters: InjectionParameters): Any {
        return when (definitionIndex) {
            0 -> PreferredCurrencyLocalDataSourceImpl(factory.get(CoinDatabase::class))
            1 -> CoinInfoAnalyticTracker(factory.get(AnalyticEventTracker::class))
            2 -> UserAuthRepositoryImpl(
                factory.get(ApplicationScope::class),
                factory.get(RemoteApiManager::class),
                factory.get(TokenStorage::class),
                factory.get(UserRepository::class),
                factory.get(UserRemoteDataSource::class),
                factory.get(HistoryDataSource::class),
            )
            // These are the same eight dependency types, in the same order, that
            // DynamicSubscriptionViewModel receives in the feature definitions.
            3 -> ChatHistoryStore(
                factory.get(SavedStateHandle::class),
                factory.get(BannerSubscriptionResolver::class),
                factory.get(IBillingProductsRepository::class),
                factory.get(PremiumStateRepository::class),
                factory.get(ConnectableFlow::class),
                factory.get(BillingConnection::class),
                factory.get(SuspendAction::class),
                factory.get(ISubscriptionAnalyticEventsTracker::class),
            )
            // No lookups are needed here, so each invocation simply constructs a fresh navigator.
            4 -> Navigators.AppNavigator()
            5 -> ExploreRemoteSource(factory.get(RemoteApiManager::class))
            6 -> ExploreTimeStore(factory.get(KeyValueStore::class))
            7 -> {
                val builder = RestClient.Builder()
                DebugLogger.log(factory)
                builder.baseUrl("https://api.vendor.example")
                val converterQualifier = fromEnum(JsonConverterFactoryType.DEFAULT)
                // The converter factory is resolved under a qualifier derived from the DEFAULT
                // JSON converter enum value, not as an unqualified lookup.
                builder.addConverterFactory(factory.get(ResponseConverter.ApiClientFactory::class, converterQualifier, null))
                // The HTTP/1.1 client is registered under its own qualifier
                val clientQualifier = of("CLIENT_HTTP_1_1")
                val client: OkHttpClient = factory.get(OkHttpClient::class, clientQualifier, null)
                // If the qualified lookup returns null, this throws a NullPointerException with
                // the message "client == null" before the client is assigned to the builder.
                Objects.requireNonNull(client, "client == null")
                builder.client = client
                // build is called only after the base URL, converter factory and client are all
                // set on the builder, and create then returns an ImageRecognitionApi from the
                // built client.
                builder.build().create(ImageRecognitionApi::class.java)
            }
            8 -> CoinDao(factory.get(CoinDatabase::class))
            else -> ImageFileStore(AndroidContextProvider.provide(factory))
        }
    }
}
