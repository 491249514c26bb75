package app.precache

import android.content.Context
import android.content.SharedPreferences

/**
 * The HTML banner engine's record of which banner URLs are already in the WebView's cache: CoreImpl.precacheUrls
 * marks the URLs it still needs as false and PrecacheBannerWebViewWorker marks each one true once loaded. Written
 * from those two callers (the engine's own store is not in the tree); kept in the engine's preferences file.
 */
object PrecacheStoreFactory {
    fun getStore(context: Context): PrecacheStore =
        PrecacheStore(context.getSharedPreferences("banner_precache", Context.MODE_PRIVATE))
}

class PrecacheStore(private val preferences: SharedPreferences) {

    /** Every known URL with whether it is precached. */
    fun all(): Map<String, Boolean> =
        preferences.all.mapNotNull { (url, done) -> (done as? Boolean)?.let { url to it } }.toMap()

    fun markPrecached(url: String, precached: Boolean) {
        preferences.edit().putBoolean(url, precached).apply()
    }
}
