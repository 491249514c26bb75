package app.callback2

import analytics.appsflyer.AppsflyerAnalytics
import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult
import timber.log.Timber

/** A deep link that AppsFlyer found becomes the tracker's pending deep link: the values of its click event. */
class AppsflyerDeepLinkHandler(private val tracker: AppsflyerAnalytics) : DeepLinkListener {

    override fun onDeepLinking(result: DeepLinkResult) {
        if (result.status != DeepLinkResult.Status.FOUND) {
            Timber.tag("AppsflyerAnalytics").d("onDeepLinking: ${result.status} ${result.error}")
            return
        }
        val clickEvent = result.deepLink?.clickEvent ?: return
        tracker._deepLinkFlow.value = clickEvent.keys().asSequence().associateWith { clickEvent.optString(it) }
    }
}
