package app.chatbot

import okhttp3.OkHttpClient

/**
 * Holds one OkHttpClient and adds no behaviour of its own.
 */
internal class HttpClientHolderImpl(
    val okHttpClient: OkHttpClient
)
