/*
 * Builds objects for a Koin container, one kind per selector value. Each numbered branch casts its
 * first argument to a Scope, resolves constructor dependencies from it by type and returns a new
 * instance. The selector is fixed at construction, so one instance always runs the same branch.
 * The fallback branch instead takes an accumulator string and a coroutine context element, the
 * shape that a fold over a CoroutineContext passes in.
 */
package app.di

import app.album.sync.AlbumSyncRepository
import coin.identifier.core.database.CoinDatabase
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import kotlin.coroutines.CoroutineContext

/**
 * The second argument is read only by the fallback branch; the factory branches ignore it.
 */
class DataServiceDefinitions(private val selector: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (selector) {
            0 -> run {
                val scope = p1 as Scope
                app.onboarding.tips.TipsPreferenceStore(
                    dataStore = scope.get<androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences>>(),
                )
            }
            1 -> run {
                val scope = p1 as Scope
                coin.identifier.features.gift.ui.analytic.GiftAnalyticEventsTracker(
                    eventTracker = scope.get<analytics.AnalyticEventTracker>(),
                )
            }
            2 -> run {
                val scope = p1 as Scope
                app.sync.ImportantCoinInfoSync(
                    coinInCollectionRepository = scope.get<app.data.CoinInCollectionRepository>(),
                    recognitionHistoryRepository = scope.get<app.history2.CoinRecognitionHistoryRepository>(),
                    coinInfoRepository = scope.get<app.coininfo.repository.CoinInfoRepository>(),
                    popularCoinsRepository = scope.get<repository.PopularCoinsRepository>(),
                    langRepository = scope.get<repository.LangRepository>(),
                )
            }
            3 -> run {
                val scope = p1 as Scope
                val context = scope.androidContext()
                val config = scope.getProperty<app.analytics.AnalyticConfig>("AnalyticConfig")
                analytics.appsflyer.AppsflyerAnalytics(context)
            }
            4 -> run {
                val scope = p1 as Scope
                AlbumSyncRepository(
                    coinDatabase = scope.get<CoinDatabase>(),
                )
            }
            5 -> run {
                val scope = p1 as Scope
                // The client is looked up under this named qualifier, so an unqualified
                // OkHttpClient binding is never used here, and the lookup fails if nothing is
                // registered under that name.
                val httpClient = scope.get<OkHttpClient>(named("CLIENT_HTTP_1_1"))
                app.chatbot.HttpClientHolder(httpClient = httpClient)
            }
            6 -> run {
                val scope = p1 as Scope
                app.chatbot.prompt.PromptsRepositoryImpl(
                    shopRepository = scope.get<data.resource.ShopRepository>(),
                )
            }
            else -> run {
                // Fold step that joins context elements into a comma-separated list
                val acc = p1 as String
                val element = p2 as CoroutineContext.Element
                // Starting from an empty string, the first element becomes its own text and each
                // later one is appended after a comma; folding elements A then B gives "A" and
                // then "A, B".
                if (acc.isEmpty()) element.toString() else acc + ", " + element
            }
        }
    }
}
