/*
 * Assembles the OkHttp interceptors for the API client, each wired to the provider or storage it
 * reads from.
 */
package interceptor

import app.random.NameProvider
import app.random.SessionFactory
import app.random.TokenProvider
import okhttp3.Interceptor
import app.auth2.FileCache
import app.auth2.TokenStorage

/**
 * Builds the interceptor chain in a fixed order.
 */
internal class InterceptorChainFactory(
    private val tokenStorage: TokenStorage,
    private val serverTimeStorage: FileCache,
    private val userAgentProvider: NameProvider,
    private val requestIdProvider: TokenProvider,
    private val xSignatureProvider: SessionFactory
) {
    fun buildInterceptors(): ArrayList<Interceptor> {
        // Only requests whose URL starts with one of these prefixes get a bearer token from
        // TokenInterceptor.
        val authenticatedUrls: List<String> = listOf(
            "https://api.service.example"
        )
        // Order matters because XSignatureInterceptor reads the authorization header, which only
        // exists once TokenInterceptor, placed earlier, has added it.
        return arrayListOf<Interceptor>(
            TokenInterceptor(tokenStorage = tokenStorage, urls = authenticatedUrls),
            UserAgentInterceptor(userAgentProvider = userAgentProvider),
            ServerTimeInterceptor(serverTimeStorage = serverTimeStorage),
            RequestIdInterceptor(requestIdProvider = requestIdProvider),
            XSignatureInterceptor(xSignatureProvider = xSignatureProvider)
        ).apply { addAll(emptyList()) }
    }
}
