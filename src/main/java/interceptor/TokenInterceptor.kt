package interceptor

import retrofit2.Invocation
import annotations.TokenRequired
import exception.TokenMissingException
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain
import app.auth2.TokenStorage

/**
 * Adds an `authorization` header with the user token for requests to the given URLs.
 *
 * @param urls            list of base URLs that get a user token
 * @param tokenStorage    source of the current user token
 */
internal class TokenInterceptor(
    private val tokenStorage: TokenStorage,
    private val urls: List<String>
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        chain as RealInterceptorChain
        val request: Request = chain.request()

        if (urls.isEmpty()) return chain.proceed(request)

        val isAuthRequired = urls.any { request.url.toString().startsWith(prefix = it) }
        if (!isAuthRequired) return chain.proceed(request)

        // Service methods annotated with [TokenRequired] are sent without a token.
        val invocation: Invocation? = request.tag(Invocation::class.java)
        val tokenRequired = invocation?.method()?.getAnnotation(TokenRequired::class.java)
        if (tokenRequired != null) return chain.proceed(request)

        val builder: Request.Builder = request.newBuilder()
        // With no stored token the call throws TokenMissingException instead of going out
        // unauthenticated.
        val tokenData =
            runBlocking {
                tokenStorage.getToken()
            } ?: throw TokenMissingException()
        // header() replaces any authorization header already on the request.
        builder.header("authorization", "Bearer ${tokenData.token}")


        return chain.proceed(builder.build())
    }
}
