/*
 * Runs one deferred step chosen by kind; instances are built either from a target and a kind or,
 * for capture requests, always as kind 0. The longest branch posts an app-indexing session request
 * under the given path prefix. It stores the server's enabled flag in IndexingSession, then either
 * clears the active target or schedules the view indexer. Other branches finish a capture view
 * model, notify Lottie listeners, run an SDK task, or sync the gallery pager with the selected
 * page. By default the banner listener's fragment hides the floating subscription banner.
 */
package app.callbacks

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import base.BaseFragment
import app.capture.CaptureQueue
import app.features.FeatureState
import app.indexing.IndexingSession
import app.internal.DeviceIdentifiers
import app.refs.ViewModelRef
import app.subscription.banner.BannerState
import app.subscription.banner.FloatingBannerBehaviour
import coin.identifier.core.ui.view.subs.FloatingSubscriptionBanner
import com.airbnb.lottie.LottieTask
import com.appsflyer.internal.AFd1uSDK
import com.facebook.HttpMethod
import crash.shield.CrashShield
import gallery.ui.GalleryFragment
import gallery.ui.PageRunnable
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class IndexingTaskRunnable : Runnable {

    @JvmField val kind: Int
    @JvmField val target: Any?

    /** Generic variant: [kind] selects the branch, [target] carries the receiver. */
    constructor(target: Any?, kind: Int) {
        this.target = target
        this.kind = kind
    }

    /** Always runs branch 0; the bitmap is not used. */
    constructor(request: CaptureRequest?, @Suppress("UNUSED_PARAMETER") bitmap: Bitmap?) {
        this.target = request
        this.kind = 0
    }

    override fun run() {
        when (kind) {
            0 -> (target as CaptureRequest).let { sender ->
                if (sender.captureCallback() != null) sender.captureCallback()!! else sender.checkState()
            }
            1 -> (target as String).let { eventName ->
                if (!CrashShield.isReported(IndexingSession::class.java)) {
                    try {
                        val requestParameters = Bundle()
                        // extinfo is a JSON array holding, in order, the device model, the device
                        // identifier or an empty string, the constant "0", the feature flag as "1"
                        // or "0", and language_country.
                        val deviceInfo =
                            DeviceIdentifiers.from(com.facebook.FacebookSdk.getApplicationContext())
                        val extinfoArray = JSONArray()
                        extinfoArray.put(Build.MODEL ?: "")
                        extinfoArray.put(if (deviceInfo?.identifier() != null) deviceInfo.identifier() else "")
                        extinfoArray.put("0")
                        extinfoArray.put(if (FeatureState.isEnabled()) "1" else "0")
                        var locale: Locale? = null
                        // Reading the locale from the app context may throw; any Exception, or a
                        // null result, falls back to Locale.getDefault(), so an English US setting
                        // yields "en_US".
                        try { locale = com.facebook.FacebookSdk.getApplicationContext().resources.configuration.locale }
                        catch (_: Exception) {}
                        if (locale == null) locale = Locale.getDefault()
                        extinfoArray.put(locale!!.language + "_" + locale!!.country)
                        val jsonInfoString: String = extinfoArray.toString()
                        requestParameters.putString("device_session_id", IndexingSession.deviceSessionId())
                        requestParameters.putString("extinfo", jsonInfoString)
                        val me = com.facebook.GraphRequest(
                            null,
                            String.format(Locale.US, "%s/app_indexing_session", eventName),
                            requestParameters,
                            HttpMethod.POST,
                            null,
                        )
                        val response = me.executeAndWait()
                        val jsonObject: JSONObject? = response.jsonObject
                        // A missing response body and a missing key both count as disabled.
                        IndexingSession.enabled.set(jsonObject?.optBoolean("is_app_indexing_enabled", false) ?: false)
                        if (!IndexingSession.enabled.get()) {
                            IndexingSession.activeTarget = null
                        } else {
                            IndexingSession.viewIndexer?.schedule()
                        }
                        // Only a request that completes without throwing clears inProgress; a
                        // Throwable is instead reported to CrashShield.
                        IndexingSession.inProgress = false
                    } catch (t: Throwable) {
                        CrashShield.report(t, IndexingSession::class.java)
                    }
                }
            }
            2 -> (target as CaptureQueue.ViewModelOwner).complete()
            3 -> (target as LottieTask<*>).notifyListenersInternal()
            4 -> AFd1uSDK.d(target as AFd1uSDK)
            5 -> (target as GalleryFragment).let { f ->
                val idx = (f.viewModel().pageState.selectedIndex.value as Number).toInt()
                // The pager is changed only when it shows a different page, and the change is
                // posted to run later on the pager's message queue, with false as the last
                // argument.
                if (f.binding().pager.currentItem != idx) {
                    f.binding().pager.post(PageRunnable(f, idx, false))
                }
            }
            else -> (target as FloatingSubscriptionBanner)
                .bannerListener?.let { ((it as ViewModelRef).target as BaseFragment<*> as FloatingBannerBehaviour)
                    .viewModel().bannerState.value = BannerState.Hidden }
        }
    }
}
