/*
 * Stamps every outgoing request with the User-Agent string from the name provider.
 */
package interceptor

import app.random.NameProvider
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

/**
 * Adds the User-Agent header to every request.
 */
internal class UserAgentInterceptor(
    private val userAgentProvider: NameProvider
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        chain as RealInterceptorChain
        val request: Request = chain.request()
        val builder: Request.Builder = request.newBuilder()
        // header() replaces any User-Agent already on the request rather than adding a second one.
        builder.header(name = "User-Agent", value = userAgentProvider.name)

        return chain.proceed(builder.build())
    }
}
