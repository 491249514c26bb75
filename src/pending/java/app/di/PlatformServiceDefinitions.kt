/*
 * Provides container definitions for platform-facing services, with the selector given at
 * construction choosing which branch invoke runs. Factory branches cast the first argument to a
 * Koin Scope and resolve their dependencies from it. Two of them do side work first: branch 5 logs
 * and initializes Qonversion, and branch 6 sets up the debug logger. Branch 3 is instead a fold
 * step that rebuilds a coroutine context. Every selector not listed lands on the chat history
 * repository.
 */
package app.di

import app.appupdate.AppUpdateInteractorImpl
import com.qonversion.android.sdk.Qonversion
import com.qonversion.android.sdk.QonversionConfig
import com.qonversion.android.sdk.dto.QEnvironment
import com.qonversion.android.sdk.dto.QLaunchMode
import kotlinx.coroutines.CopyableThreadContextElement
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import kotlin.coroutines.CoroutineContext

class PlatformServiceDefinitions(private val selector: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (selector) {
            0 -> run {
                val scope = p1 as Scope
                app.recognition.storage.RecognitionStore(
                    dataStore = scope.get<androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences>>(),
                )
            }
            1 -> run {
                val scope = p1 as Scope
                coin.identifier.features.explore.ui.analytic.TalriFenAnalyticEventsTracker(
                    eventTracker = scope.get<analytics.AnalyticEventTracker>(),
                )
            }
            2 -> run {
                val scope = p1 as Scope
                AppUpdateInteractorImpl(
                    context = scope.androidContext(),
                    scope = scope.get<kotlinx.coroutines.CoroutineScope>(),
                    remoteConfigRepository = scope.get<app.data.RemoteConfigRepository>(),
                )
            }
            3 -> run {
                // Fold step: copyable thread-context elements are copied for the child context
                val acc = p1 as CoroutineContext
                val element = p2 as CoroutineContext.Element
                // Adding an element to a context replaces any element with the same key. Folding a
                // copyable element X and a plain element Y into an empty context therefore yields
                // X's child copy plus Y itself, so plain elements are shared rather than
                // duplicated.
                acc + if (element is CopyableThreadContextElement<*>) element.copyForChild() else element
            }
            4 -> run {
                val scope = p1 as Scope
                coin.explore.talrifen.TalriFenContentRepositoryImpl(
                    talriFenLocalDataSource = scope.get<app.talrifen.TalriFenLocalDataSource>(),
                )
            }
            5 -> run {
                val scope = p1 as Scope
                val application = scope.androidApplication()
                val config = scope.getProperty<app.analytics.AnalyticConfig>("AnalyticConfig")
                // The user sync object is created before Qonversion is initialized and is what
                // this branch returns; initialization runs again each time this branch runs.
                val analytics = app.identity.QonversionUserSync()
                timber.log.Timber.d("Start Qonversion")
                // The SDK starts in analytics launch mode against the production environment,
                // using the application from the scope rather than a plain context.
                Qonversion.initialize(
                    QonversionConfig.Builder(application, "YOUR_QONVERSION_PROJECT_KEY", QLaunchMode.Analytics)
                        .setEnvironment(QEnvironment.Production)
                        .build()
                )
                analytics
            }
            6 -> run {
                val scope = p1 as Scope
                // Logger setup happens before any dependency is resolved, so it has already run
                // even if a later lookup fails.
                network.module.DebugLogger.setUp(scope)
                val tokenProvider = scope.get<app.auth2.TokenStorage>()
                val fileRepository = scope.get<app.auth2.FileCache>()
                // The ApiConfig property has to be registered, its value is not passed on
                val apiConfig = scope.getProperty<coin.identifier.api.ApiConfig>("ApiConfig")
                val uuidProvider = scope.get<network.UuidProvider>()
                val nameProvider = scope.get<app.random.NameProvider>()
                val apiCredentialsProvider = scope.get<network.ApiCredentialsProvider>()
                interceptor.InterceptorChainFactory(
                    tokenProvider = tokenProvider,
                    fileRepository = fileRepository,
                    uuidProvider = uuidProvider,
                    nameProvider = nameProvider,
                    apiCredentialsProvider = apiCredentialsProvider,
                )
            }
            else -> run {
                val scope = p1 as Scope
                // Any selector other than 0 to 6 builds this repository, and the second argument
                // is not read.
                chatbot.data.history.ChatHistoryRepositoryImpl(
                    transactionRepository = scope.get<chat.history.TransactionRepository>(),
                    schedule = scope.get<app.chatbot.work.ChatHistoryScheduler>(),
                )
            }
        }
    }
}
