package app.network

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor

/**
 * Points the app's backend hosts at another server when the system property
 * [PROPERTY] (`coinid.backend.url`, e.g. `http://127.0.0.1:8085`) is set: the tests and the
 * README's start command set it to the stand-in server in stubs/backend. The URLs in the code stay
 * as they are; only the scheme, host and port of requests to [HOSTS] are swapped, after every other
 * interceptor has seen the original URL (the bearer token goes only to api.service.example).
 * Without the property nothing changes.
 */
object BackendHost {
    const val PROPERTY = "coinid.backend.url"

    val HOSTS = setOf(
        "api.service.example",
        "api.vendor.example",
        "api.backend.example",
        "cdn.service.example",
        "cdn.content.example",
        "cdn.app-service.example",
        "cdn.images.example",
        "config.example",
    )

    /** The override's base, or null when the app talks to its own hosts. */
    fun override(): String? = System.getProperty(PROPERTY)?.takeIf { it.isNotBlank() }

    /** [url] with its host swapped like the interceptor does, for calls made outside OkHttp. */
    fun url(url: String): String {
        val base = override()?.toHttpUrl() ?: return url
        val original = url.toHttpUrl()
        if (original.host !in HOSTS) return url
        return original.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build().toString()
    }

    /** The interceptor that swaps the host, or null when no override is set. */
    fun interceptor(): Interceptor? {
        val base = override()?.toHttpUrl() ?: return null
        return Interceptor { chain ->
            val request = chain.request()
            if (request.url.host !in HOSTS) return@Interceptor chain.proceed(request)
            val url = request.url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
            chain.proceed(request.newBuilder().url(url).header("x-original-host", request.url.host).build())
        }
    }
}
