package app.di4

import app.auth.GoogleUmpManager
import app.chatbot.RemoteApiManager
import app.camera.usecase.ClearCaptureImageFilesDirsUseCaseImpl
import app.imagestore.FilesLocalDataSource
import app.onboarding.data.OnboardingRepository
import app.remote.api.AccountApi
import chatbot.hint.ChatbotHintStore
import coin.identifier.core.api.di.JsonConverterFactoryType
import coin.identifier.features.account.ui.analytic.AccountAnalyticsTracker
import e3.AnalyticEventTracker
import g3.DebugLogger
import I5.CoinInfoRepositoryImpl
import okhttp3.OkHttpClient
import z2.ServiceWrapperE

// Several definition lambdas share this class; caseIndex selects which one runs.
class ServiceDefinitionLambda(val caseIndex: Int) : (Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, params: Any?): Any? {
        // Every case resolves its dependencies through this scope. The params argument is never
        // read.
        val defScope = scope as Eg.b_2
        when (caseIndex) {
            0 -> {
                val obj1 = defScope.a(AnalyticEventTracker::class, null, null) as AnalyticEventTracker
                return AccountAnalyticsTracker(obj1)
            }
            1 -> {
                val ctx = qg.a_2.b(defScope)
                return GoogleUmpManager(ctx)
            }
            2 -> {
                val obj2 = defScope.a(Q0.j_2::class, null, null) as Q0.j_2
                return ServiceWrapperE(obj2)
            }
            3 -> {
                val obj3 = defScope.a(RemoteApiManager::class, null, null) as RemoteApiManager
                return CoinInfoRepositoryImpl(obj3)
            }
            4 -> {
                var obj = defScope.a(Gf.J_2::class, null, null) as Gf.J_2
                val fs = defScope.a(FilesLocalDataSource::class, null, null) as FilesLocalDataSource
                return ClearCaptureImageFilesDirsUseCaseImpl(obj, fs)
            }
            5 -> {
                val obj4 = defScope.a(Q0.j_2::class, null, null) as Q0.j_2
                return OnboardingRepository(obj4)
            }
            6 -> {
                val builder = Pg.D_2.b_2()
                // The base URL is set before the converter and the client. All three are on the
                // builder before builder.c() builds it.
                DebugLogger.log(defScope)
                builder.b("https://api.service.example")
                // The qualifier picks the EXPLICIT_NULLS converter binding. Another qualifier
                // would pick a different binding.
                var obj = defScope.a(Pg.h_2.a_2::class, Cg.b_2.a(JsonConverterFactoryType.EXPLICIT_NULLS), null) as Pg.h_2.a_2
                builder.a(obj)
                val clientQualifier = Cg.b_2.b("CLIENT_HTTP_MAIN")
                // The client is resolved under the "CLIENT_HTTP_MAIN" qualifier. It is cast to a
                // nullable type, and a null result is turned into a NullPointerException before it
                // reaches the builder.
                val client = defScope.a(OkHttpClient::class, clientQualifier, null) as OkHttpClient?
                if (client == null) {
                    throw NullPointerException("client == null")
                }
                builder.a = client
                val retrofit = builder.c()
                return retrofit.b(AccountApi::class.java) as AccountApi
            }
            else -> {
                val obj5 = defScope.a(Q0.j_2::class, null, null) as Q0.j_2
                return ChatbotHintStore(obj5)
            }
        }
    }
}
