/*
 * Builds one dependency per call for Koin definitions, with the constructor chosen by the integer
 * kind fixed when the object is created. Each call resolves the constructor's arguments from the
 * passed Scope by type, so those types must already be bound there or Koin throws. The worker case
 * also reads its WorkerParameters from the call's parameters, and the HTTP case builds an OkHttp
 * client with fixed settings plus interceptors from a factory. Any kind outside 0 to 6 falls
 * through to a billing event dispatcher.
 */
package app.di

import kotlinx.coroutines.CoroutineScope
import androidx.work.WorkerParameters
import app.recognition.CoinRecognitionImageRemoteDataSourceImpl
import app.coininfo.CoinInfoSource
import app.feedback.FeedbackWorkScheduling
import app.feedback2.UserFeedbackRepository2
import app.imagestore.FilesLocalDataSource
import app.auth.BillingConnectionManager
import app.auth.FacebookLoginManager
import app.auth.GoogleAuthManager
import interceptor.InterceptorChainFactory
import app.remote.RemoteSource
import app.auth3.FirebaseAuthRepository
import app.storage.FilesLocalDataSourceImpl
import app.user.UserRepository
import billing.BillingEventDispatcher
import billing.BillingEvents
import billing.BillingService
import billing.connection.BillingConnection
import coin.identifier.features.gift.data.worker.ReceiveGiftWorker
import gift.interactor.GiftInteractor
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.Protocol
import org.koin.android.ext.koin.androidContext
import app.di2.ParametersHolder
import org.koin.core.scope.Scope
import java.util.concurrent.TimeUnit

/**
 * Koin definition bodies; [kind] selects which dependency is built.
 */
class CoreModuleDefinitions(val kind: Int) : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): Any {
        // The result is typed Any, so the caller must know which kind gives which type; kind 6
        // yields an OkHttpClient.
        return when (kind) {
            0 -> CoinRecognitionImageRemoteDataSourceImpl(p1.get<CoinInfoSource>())
            1 ->
                BillingConnectionManager(
                    p1.get<CoroutineScope>(),
                    p1.get<BillingService>(),
                    p1.get<BillingEvents>(),
                    p1.get<BillingConnection>()
                )
            2 -> FirebaseAuthRepository(
                p1.get<UserRepository>(),
                p1.get<GoogleAuthManager>(),
                p1.get<FacebookLoginManager>()
            )
            // Needs a WorkerParameters passed at index 0 of the call's parameters.
            // androidContext() throws unless the Android context was registered with Koin.
            3 -> ReceiveGiftWorker(p1.androidContext(), p2.get<WorkerParameters>(0), p1.get<GiftInteractor>())
            4 -> UserFeedbackRepository2(p1.get<FeedbackWorkScheduling>(), p1.get<RemoteSource>())
            5 -> FilesLocalDataSourceImpl(p1.get<FilesLocalDataSource>())
            6 -> {
                val interceptorProvider = p1.get<InterceptorChainFactory>()
                OkHttpClient.Builder().apply {
                    // The write timeout is left at OkHttp's default.
                    connectTimeout(60L, TimeUnit.SECONDS)
                    readTimeout(60L, TimeUnit.SECONDS)
                    // With only HTTP/1.1 in the list, the client never negotiates HTTP/2.
                    protocols(listOf(Protocol.HTTP_1_1))
                    // Keeps at most 10 idle connections, and each one is evicted after 5 minutes
                    // unused.
                    connectionPool(ConnectionPool(10, 5, TimeUnit.MINUTES))
                    // These are added as application interceptors in the order the factory returns
                    // them, and requests pass through them in that order.
                    interceptorProvider.buildInterceptors().forEach {
                        addInterceptor(it)
                    }
                }.build()
            }
            else -> BillingEventDispatcher()
        }
    }
}
