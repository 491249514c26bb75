/*
 * Holds an OkHttpClient given at construction and exposes it read-only.
 */
package app.chatbot

import okhttp3.OkHttpClient

interface HttpClientHolder {
    val okHttpClient: OkHttpClient
}

internal class HttpClientHolderImpl(
    override val okHttpClient: OkHttpClient
) : HttpClientHolder
