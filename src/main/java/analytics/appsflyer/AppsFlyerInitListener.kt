/*
 * Receives AppsFlyer's conversion and attribution callbacks and writes each payload or error to
 * the debug log under the AppsflyerAnalytics tag, changing no state of its own.
 */
package analytics.appsflyer

import com.appsflyer.AppsFlyerConversionListener
import timber.log.Timber

/** AppsFlyer's attribution callbacks; the results are only logged. */
class AppsFlyerInitListener(private val tracker: AppsflyerAnalytics) : AppsFlyerConversionListener {

    /**
     * The map may be null; string interpolation then logs the word null instead of throwing.
     */
    override fun onConversionDataSuccess(data: MutableMap<String, Any>?) {
        Timber.tag("AppsflyerAnalytics").d("onConversionDataSuccess: $data")
    }

    override fun onConversionDataFail(error: String?) {
        Timber.tag("AppsflyerAnalytics").d("onConversionDataFail: $error")
    }

    override fun onAppOpenAttribution(data: MutableMap<String, String>?) {
        Timber.tag("AppsflyerAnalytics").d("onAppOpenAttribution: $data")
    }

    override fun onAttributionFailure(error: String?) {
        Timber.tag("AppsflyerAnalytics").d("onAttributionFailure: $error")
    }
}
