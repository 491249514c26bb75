package com.smartnews.lib.banner.worker

import android.content.Context
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.precache.PrecacheStoreFactory
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Loads every banner URL that the precache store still marks false (CoreImpl.precacheUrls puts them there and
 * enqueues this worker as the unique work "PrecacheBannerWebViewWorker") into an off-screen WebView, so the HTML
 * paywall later shows it from the cache (HtmlBannerFragment loads with LOAD_CACHE_ELSE_NETWORK). A URL is marked
 * true only when its page finished without an error; the others stay false for the next run. Written from its
 * caller: the worker itself is not in the tree.
 */
class PrecacheBannerWebViewWorker(
    appContext: Context,
    params: WorkerParameters,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        val store = PrecacheStoreFactory.getStore(applicationContext)
        val pending = store.all().filterValues { !it }.keys
        var failed = false
        for (url in pending) {
            val loaded = withTimeoutOrNull(PAGE_TIMEOUT_MS) { load(url) } ?: false
            if (loaded) store.markPrecached(url, true) else failed = true
        }
        return if (failed) Result.retry() else Result.success()
    }

    /** True when [url] finished loading in a WebView without a main-frame error. */
    private suspend fun load(url: String): Boolean = withContext(Dispatchers.Main) {
        val done = CompletableDeferred<Boolean>()
        val webView = WebView(applicationContext)
        try {
            webView.settings.javaScriptEnabled = true
            webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
            webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    done.complete(true)
                }

                override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                    if (request.isForMainFrame) done.complete(false)
                }
            }
            webView.loadUrl(url)
            done.await()
        } finally {
            webView.destroy()
        }
    }

    private companion object {
        const val PAGE_TIMEOUT_MS = 30_000L
    }
}
