/*
 * Koin definition bodies packed into one Function2, where the id given at construction picks the
 * body that invoke runs. invoke treats its first argument as the Koin Scope and ignores the
 * second. Most branches resolve their dependencies from the scope with get and return a new
 * repository, interactor, analytics object or SyncManager. Branch 7 assembles a Retrofit CoinApi,
 * and branch 4 is an integer counter rather than a factory. DiModuleLambda passes instances of
 * this class to Koin as Definition objects when it registers factories.
 */
package app.di3

import app.analytics.AnalyticsTracker
import app.api.CoinApi
import app.collection.CollectionRepository
import app.config.prepareApiClient
import content.update.ContentRepository
import app.coroutines.AppScope
import app.explore.ExploreInteractorImpl
import app.home.HomeInteractorImpl
import app.local.LocalDataSource
import app.platform.ContextProvider
import app.remote.RemoteDataSource
import app.serialization.JsonParser
import app.settings.SettingsRepository
import app.storage.KeyValueStore
import app.sync.SyncManager
import coin.identifier.core.api.di.JsonConverterFactoryType
import coin.identifier.core.database.CoinDatabase
import coin.identifier.features.identification.ui.analytic.capture.CaptureAnalytics
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Converter
import retrofit2.Retrofit

// Several two-argument lambdas merged into one class; the id selects the body.
class DiFactoryLambda(private val id: Int) : Function2<Any?, Any?, Any?> {

    /**
     * Every id not listed, including negatives, reaches the else branch and builds a SyncManager.
     * Each branch casts receiver first, so passing an argument of the wrong type throws
     * ClassCastException.
     */
    override fun invoke(receiver: Any?, argument: Any?): Any? = when (id) {
        0 -> {
            val scope = receiver as Scope
            HomeInteractorImpl(scope.get<ContentRepository>())
        }
        1 -> {
            val scope = receiver as Scope
            CaptureAnalytics(scope.get<AnalyticsTracker>())
        }
        2 -> {
            val scope = receiver as Scope
            ContextProvider(scope.androidContext())
        }
        3 -> {
            val scope = receiver as Scope
            SettingsRepository(scope.get<KeyValueStore>())
        }
        // In this branch receiver must be an Int, and the result is that value plus one, so 3
        // gives 4.
        4 -> {
            // Counts coroutine context elements
            (receiver as Int) + 1
        }
        5 -> {
            val scope = receiver as Scope
            CollectionRepository(
                scope.androidContext(),
                scope.get<JsonParser>(),
                scope.get<CoinDatabase>(),
                scope.get<KeyValueStore>()
            )
        }
        6 -> {
            val scope = receiver as Scope
            ExploreInteractorImpl(scope.get<ContentRepository>())
        }
        7 -> {
            val scope = receiver as Scope
            val builder = Retrofit.Builder()
            // prepareApiClient is called with the scope before the builder is configured, and
            // whatever it returns is not used here.
            prepareApiClient(scope)
            builder.baseUrl("https://api.backend.example")
            // The converter factory and the HTTP client are looked up by qualifier, so both must
            // be registered under these names, or get fails.
            builder.addConverterFactory(scope.get<Converter.Factory>(named(JsonConverterFactoryType.DEFAULT)))
            val client = scope.get<OkHttpClient>(named("CLIENT_HTTP_MAIN"))
            builder.client(client)
            // Retrofit's build throws if no base URL was set, which is why baseUrl comes first.
            // create then returns a proxy that implements CoinApi.
            builder.build().create(CoinApi::class.java)
        }
        else -> {
            val scope = receiver as Scope
            SyncManager(
                scope.get<AppScope>(),
                scope.get<LocalDataSource>(),
                scope.get<RemoteDataSource>()
            )
        }
    }
}
