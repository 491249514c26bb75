/*
 * Builds the network stack from the bottom up: the storage, id, user-agent and signing helpers
 * feed InterceptorChainFactory, whose interceptors go into both OkHttp clients, and each Retrofit
 * service is then assembled from a base URL, a named converter factory and a named client. Json,
 * the clients and the services are singletons, while converter factories are created anew on every
 * lookup, so each Retrofit gets its own factory around a copy of the shared Json. The main client
 * serves api.service.example and api.backend.example; the HTTP/1.1 client serves
 * api.vendor.example and the chat client holder.
 */
package app.network

import app.api.CoinApi
import app.auth2.FileCache
import app.auth2.KeystoreTokenCipher
import app.auth2.ServerTimeStore
import app.auth2.TokenCipher
import app.auth2.TokenStorage
import app.auth2.TokenStore
import app.auth2.TokenUpdateController
import app.chatbot.AssistantChatApi
import app.chatbot.AssistantChatRemoteApi
import app.chatbot.ChatBotRemoteApiManagerImpl
import app.chatbot.CoinInfoCache
import app.chatbot.HttpClientHolder
import app.chatbot.HttpClientHolderImpl
import app.chatbot.RemoteApiManager
import app.chatbot.RemoteApiManagerImpl
import app.converter.ConverterConfig
import app.converter.KotlinSerializationConverterFactory
import app.random.HmacSessionFactory
import app.random.NameProvider
import app.random.RandomStringGenerator
import app.random.SessionFactory
import app.random.TokenProvider
import app.random.UserAgentProvider
import app.remote.api.AccountApi
import app.remote.api.AppApi
import app.remote.api.ImageRecognitionApi
import app.remote.api.RecognizerApi
import coin.identifier.core.api.di.JsonConverterFactoryType
import interceptor.InterceptorChainFactory
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.contextual
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import retrofit2.Converter
import retrofit2.Retrofit
import serialization.InstantIsoSerializer
import java.util.concurrent.TimeUnit

/**
 * The network layer's Koin definitions (the body of DispatchingLambda case 5, which appModule
 * includes as NetworkModule): token and server-time storage, request ids, user agent and signing,
 * the two OkHttp clients, the JSON converters and the Retrofit services with their base URLs.
 */
val NetworkModule: Module = module {
    single<TokenCipher> { KeystoreTokenCipher() }
    // The second argument is the TokenCipher declared just above, resolved by type.
    single<TokenStorage> { TokenStore(androidContext(), get()) }
    single<FileCache> { ServerTimeStore(androidContext(), get()) }
    single<TokenProvider> { RandomStringGenerator() }
    single<NameProvider> { UserAgentProvider(androidContext()) }
    single<SessionFactory> { HmacSessionFactory() }
    // Its five arguments are resolved by constructor type; httpClient asks it for a fresh
    // interceptor list each time a client is built.
    single { InterceptorChainFactory(get(), get(), get(), get(), get()) }
    single { TokenUpdateController(get(), get(), get()) }
    // The two clients differ only in the protocols they may use; both carry the whole chain.
    single(named("CLIENT_HTTP_MAIN")) { httpClient(this, http11 = false) }
    single(named("CLIENT_HTTP_1_1")) { httpClient(this, http11 = true) }
    // Unknown response fields are skipped, and a null or unknown enum value for a non-null
    // property with a default decodes as that default. Default-valued properties are still written
    // into request bodies, and Instant fields use the ISO serializer registered as contextual.
    single<Json> {
        Json {
            ignoreUnknownKeys = true
            coerceInputValues = true
            encodeDefaults = true
            serializersModule = SerializersModule { contextual(InstantIsoSerializer) }
        }
    }
    // Factories: each lookup builds a converter factory; DEFAULT leaves nulls out of request
    // bodies, EXPLICIT_NULLS (the account API) writes them.
    factory<Converter.Factory>(named(JsonConverterFactoryType.DEFAULT)) { converterFactory(get(), explicitNulls = false) }
    factory<Converter.Factory>(named(JsonConverterFactoryType.EXPLICIT_NULLS)) { converterFactory(get(), explicitNulls = true) }
    // AppApi and AccountApi share the host and the main client but differ in converter, so a null
    // field is omitted by AppApi and sent as JSON null by AccountApi.
    single<AppApi> { retrofit("https://api.service.example", JsonConverterFactoryType.DEFAULT, "CLIENT_HTTP_MAIN").create(AppApi::class.java) }
    single<AccountApi> { retrofit("https://api.service.example", JsonConverterFactoryType.EXPLICIT_NULLS, "CLIENT_HTTP_MAIN").create(AccountApi::class.java) }
    single<ImageRecognitionApi> { retrofit("https://api.vendor.example", JsonConverterFactoryType.DEFAULT, "CLIENT_HTTP_1_1").create(ImageRecognitionApi::class.java) }
    single<CoinApi> { retrofit("https://api.backend.example", JsonConverterFactoryType.DEFAULT, "CLIENT_HTTP_MAIN").create(CoinApi::class.java) }
    // The chat client holder reuses the HTTP/1.1 singleton rather than building its own client.
    single<HttpClientHolder> { HttpClientHolderImpl(get(named("CLIENT_HTTP_1_1"))) }
    single<AssistantChatApi> { AssistantChatRemoteApi(get(), get(), get(), get(), get(), get()) }
    single<CoinInfoCache> { ChatBotRemoteApiManagerImpl(get(), get()) }
    single<RemoteApiManager> { RemoteApiManagerImpl(get(), get(), get()) }
    // --- Recognition (issues 6, 8): the recognizer's config, metric and cancel calls, beside ImageRecognitionApi on api.vendor.example ---
    single<RecognizerApi> { retrofit("https://api.vendor.example", JsonConverterFactoryType.DEFAULT, "CLIENT_HTTP_1_1").create(RecognizerApi::class.java) }
}

private fun httpClient(scope: Scope, http11: Boolean): OkHttpClient =
    OkHttpClient.Builder().apply {
        // Interceptors are appended in list order, and OkHttp runs them in that order on the way
        // out.
        scope.get<InterceptorChainFactory>().buildInterceptors().forEach { addInterceptor(it) }
        // Last, so the interceptors above see the URLs the code names.
        BackendHost.interceptor()?.let { addInterceptor(it) }
        // Pinning the protocol list stops ALPN from negotiating HTTP/2; the main client keeps
        // OkHttp's default list.
        if (http11) protocols(listOf(Protocol.HTTP_1_1))
        // 30 s to connect, and 60 s of silence allowed on a read or a write; these are per
        // operation, not per whole call.
        connectTimeout(30, TimeUnit.SECONDS)
        readTimeout(60, TimeUnit.SECONDS)
        writeTimeout(60, TimeUnit.SECONDS)
    }.build()

/**
 * Json(json) copies every setting of the shared instance and changes only explicitNulls; with it
 * false, an absent field also decodes as null for a nullable property.
 */
private fun converterFactory(json: Json, explicitNulls: Boolean): Converter.Factory =
    KotlinSerializationConverterFactory(
        "application/json".toMediaType(),
        ConverterConfig.FormatHolder(Json(json) { this.explicitNulls = explicitNulls }),
    )

/**
 * The converter lookup hits a factory definition, so each Retrofit receives a new converter
 * factory, while the client lookup returns the shared named singleton.
 */
private fun Scope.retrofit(baseUrl: String, converter: JsonConverterFactoryType, client: String): Retrofit =
    Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(get<Converter.Factory>(named(converter)))
        .client(get<OkHttpClient>(named(client)))
        .build()
