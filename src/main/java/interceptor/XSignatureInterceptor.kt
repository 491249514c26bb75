/*
 * Signs requests whose Retrofit service method carries SignatureRequired. It gathers the
 * recognition-timestamp and authorization headers, the method, the encoded path and at most 12,288
 * body bytes, and passes them to the session factory. The returned user timestamp and signature
 * are then added as headers. A request goes out unchanged if it has no Retrofit Invocation tag,
 * lacks the annotation, or gets no result from the factory.
 */
package interceptor

import retrofit2.Invocation
import okio.Buffer
import annotations.SignatureRequired
import app.random.SessionFactory
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

/**
 * Adds `x-usr-ts` and `x-signature` headers to requests whose service method
 * has a [SignatureRequired] annotation.
 */
internal class XSignatureInterceptor(
    private val xSignatureProvider: SessionFactory
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Only attach signature for endpoints that actually require it.
        chain as RealInterceptorChain
        val request: Request = chain.request()
        val sdkRequest: Invocation = request.tag(Invocation::class.java) ?: return chain.proceed(request)
        val signatureRequired = sdkRequest.method().getAnnotation(SignatureRequired::class.java)

        if (signatureRequired == null) {
            return chain.proceed(request)
        }

        val headers: Headers = request.headers
        // Either header may be null. The authorization value is the one TokenInterceptor set
        // earlier in the chain.
        val recognitionTimestamp: String? = headers["x-recognition-ts"]
        val authorization: String? = headers["authorization"]
        val path: String = request.url.encodedPath

        val requestBody: RequestBody? = request.body
        // The body is copied into a Buffer to get its bytes. A 20,000-byte body yields its first
        // 12,288 bytes, a 500-byte body all 500, and a request with no body passes null.
        val bodyByteArray: ByteArray? = if (requestBody != null) {
            val sink = Buffer()
            requestBody.writeTo(sink = sink)
            val byteCount = sink.size
            sink.readByteArray(
                if (byteCount >= 12_288L) {
                    12_288L // Limit the body byte array to 12 kb.
                } else {
                    byteCount
                }
            )
        } else {
            null
        }

        val signatureResult = xSignatureProvider.createSession(
            recognitionTimestamp,
            authorization,
            request.method,
            path,
            bodyByteArray
        ) ?: return chain.proceed(request)

        // addHeader appends, so any x-usr-ts or x-signature already present stays beside the new
        // values.
        val newRequest: Request = request.newBuilder().apply {
            addHeader(
                name = "x-usr-ts",
                value = signatureResult.userTs
            )
            addHeader(
                name = "x-signature",
                value = signatureResult.signature
            )
        }.build()

        return chain.proceed(newRequest)
    }
}
