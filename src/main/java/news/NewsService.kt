package news

import android.content.Context
import newsdata.TimeProvider

/**
 * The SN banner engine (the HTML paywall that SnDynamicSubscriptionFragment shows). CoinIDApplication
 * creates the one instance of the process at start; nothing else in the build calls it yet.
 */
class NewsService(
    val timeProvider: TimeProvider,
    val context: Context,
) {
    companion object {
        /** The process's engine; CoinIDApplication refuses to create a second one. */
        @JvmStatic
        var instance: NewsService? = null
    }
}
