/*
 * Tags each non-CDN request with a fresh id from the token provider. When the response fails, it
 * logs a ChatBotApiException carrying that id, the status code, the method and the URL, so the
 * failure can be matched to its request.
 */
package interceptor

import exception.ChatBotApiException
import app.random.TokenProvider
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

/**
 * Adds an `x-request-id` header to every request (except CDN ones)
 * and logs responses that are not successful.
 */
internal class RequestIdInterceptor(
    private val requestIdProvider: TokenProvider
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // The cast throws ClassCastException for any chain that is not OkHttp's
        // RealInterceptorChain.
        chain as RealInterceptorChain
        val request: Request = chain.request()
        val newRequestBuilder: Request.Builder = request.newBuilder()

        // Skip x-request-id header for CDN URLs
        if (!request.url.toString().startsWith("https://cdn.service.example")) {
            val requestId: String = requestIdProvider.getToken()
            newRequestBuilder.header(
                name = "x-request-id",
                value = requestId
            )
            val newRequest: Request = newRequestBuilder.build()
            val response: Response = chain.proceed(request = newRequest)
            // OkHttp treats codes 200 to 299 as successful. A 404, for example, is only logged,
            // and the response still goes back to the caller.
            if (!response.isSuccessful) {
                val apiException = ChatBotApiException(
                    code = response.code,
                    requestId = requestId,
                    requestMethod = newRequest.method,
                    url = newRequest.url.toString()
                )
                timber.log.Timber.e(apiException)
            }

            return response
        }
        // CDN requests go out unchanged from the builder, with no id and no logging.
        return chain.proceed(newRequestBuilder.build())
    }
}
