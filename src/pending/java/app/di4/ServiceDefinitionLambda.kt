/*
 * Supplies Koin definition bodies. Each caseIndex builds one object and pulls its dependencies
 * from the Koin Scope passed as the first argument. AppModuleLambda registers index 0 as the
 * factory for IAccountAnalyticEventsTracker. Index 6 assembles a Retrofit client for AccountApi.
 * Any index outside 0 to 6 falls to the branch that builds ChatbotHintStore.
 */
package app.di4

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.auth.GoogleUmpManager
import app.chatbot.RemoteApiManager
import app.camera.usecase.ClearCaptureImageFilesDirsUseCaseImpl
import app.imagestore.FilesLocalDataSource
import app.onboarding.data.OnboardingRepository
import app.remote.api.AccountApi
import chatbot.hint.ChatbotHintStore
import coin.identifier.core.api.di.JsonConverterFactoryType
import coin.identifier.features.account.ui.analytic.AccountAnalyticsTracker
import analytics.AnalyticEventTracker
import g3.DebugLogger
import I5.CoinInfoRepositoryImpl
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Converter
import retrofit2.Retrofit
import z2.ServiceWrapperE

// Several definition lambdas share this class; caseIndex selects which one runs.
class ServiceDefinitionLambda(val caseIndex: Int) : (Any?, Any?) -> Any? {
    /**
     * The second argument, which carries the definition parameters, is never read. The first
     * argument must be a Koin Scope.
     */
    override fun invoke(scope: Any?, params: Any?): Any? {
        val defScope = scope as Scope
        when (caseIndex) {
            0 -> {
                // A lookup with no qualifier and no parameters resolves the unqualified definition
                // of that type, and it throws if none is registered.
                val obj1 = defScope.get(AnalyticEventTracker::class, null, null) as AnalyticEventTracker
                return AccountAnalyticsTracker(obj1)
            }
            1 -> {
                // androidContext fails if Koin was started without an Android context.
                val ctx = defScope.androidContext()
                return GoogleUmpManager(ctx)
            }
            2 -> {
                // Cases 2 and 5 and the final branch all resolve the same unqualified DataStore
                // key, so they receive whatever that single definition provides.
                val obj2 = defScope.get(DataStore::class, null, null) as DataStore<Preferences>
                return ServiceWrapperE(obj2)
            }
            3 -> {
                val obj3 = defScope.get(RemoteApiManager::class, null, null) as RemoteApiManager
                return CoinInfoRepositoryImpl(obj3)
            }
            4 -> {
                var obj = defScope.get(CoroutineScope::class, null, null) as CoroutineScope
                val fs = defScope.get(FilesLocalDataSource::class, null, null) as FilesLocalDataSource
                return ClearCaptureImageFilesDirsUseCaseImpl(obj, fs)
            }
            5 -> {
                val obj4 = defScope.get(DataStore::class, null, null) as DataStore<Preferences>
                return OnboardingRepository(obj4)
            }
            6 -> {
                val builder = Retrofit.Builder()
                // The base URL is set before the converter and the client. All three are on the
                // builder before builder.build() builds it.
                DebugLogger.log(defScope)
                builder.baseUrl("https://api.service.example")
                // The qualified lookup picks the converter registered under EXPLICIT_NULLS, not
                // any unqualified converter.
                var obj = defScope.get(Converter.Factory::class, named(JsonConverterFactoryType.EXPLICIT_NULLS), null) as Converter.Factory
                builder.addConverterFactory(obj)
                val clientQualifier = named("CLIENT_HTTP_MAIN")
                // The client comes from the definition qualified as CLIENT_HTTP_MAIN. A null
                // result is turned into a NullPointerException with a fixed message.
                val client = defScope.get(OkHttpClient::class, clientQualifier, null) as OkHttpClient?
                if (client == null) {
                    throw NullPointerException("client == null")
                }
                builder.client(client)
                // Retrofit's build throws if no base URL was set, which is why baseUrl is called
                // earlier.
                val retrofit = builder.build()
                // create returns a runtime-generated implementation of AccountApi whose calls go
                // through the client and converter set above.
                return retrofit.create(AccountApi::class.java) as AccountApi
            }
            else -> {
                val obj5 = defScope.get(DataStore::class, null, null) as DataStore<Preferences>
                return ChatbotHintStore(obj5)
            }
        }
    }
}
