/*
 * One adapter object serves several callback roles. Each role reads the single mutable target
 * field and casts it to the type that role needs, so an instance only works for the roles that
 * match what target holds. A mismatched target throws ClassCastException. getStrategy is the only
 * role that writes target: it caches a lazily built AutoCloseHelper there.
 */
package app.compat.bridge

import activityresult.ActivityResultData
import activityresult.BillingResultCallback
import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.View
import appchecktoken.AppCheckTokenResponse
import video.CloseButtonInsetsListener
import coin.identifier.core.ui.view.SpaceLikeNavigationBarView
import com.android.billingclient.api.ProxyBillingActivityV2
import com.bumptech.glide.load.DataSource
import com.google.android.gms.internal.play_billing.zze
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import provider.TaskCallback
import transport.EventTransportFactory
import viewinsets.WindowInsetsListener
import viewinsets.WindowInsetsState
import viewutils.getInsetsOrNone

class CallbackAdapter(@JvmField var target: Any?) : ChatBotRemoteApiManager, Continuation<Any?, Any>, BillingResultCallback,
  TaskCallback, WindowInsetsListener {

  constructor() : this(null)

  /**
   * A memory-cache source gets the shared memoryCacheStrategy. Any other source reuses the
   * AutoCloseHelper already in target, or creates one with argument 0 and stores it, so later
   * calls return that same instance.
   */
  override fun getStrategy(source: DataSource): CacheStrategy = if (source ==
      DataSource.MEMORY_CACHE) LoginContinuation.memoryCacheStrategy
    else (target as AutoCloseHelper?) ?: AutoCloseHelper(0).also { s -> target = s }

  override fun applyWindowInsets(view: View, windowInsets: WindowInsetsState): WindowInsetsState {
    val insets = getInsetsOrNone(view, windowInsets, 519)
    val navigationBarView: View = target as SpaceLikeNavigationBarView
    val paddingLeft = navigationBarView.paddingLeft
    val paddingRight = navigationBarView.paddingRight
    val paddingBottom = navigationBarView.paddingBottom
    // The bottom inset becomes the view's top padding; the other paddings are kept.
    navigationBarView.setPadding(paddingLeft, insets.bottom, paddingRight, paddingBottom)
    // The incoming insets are returned unchanged, so this listener does not consume them.
    return windowInsets
  }

  override fun onBillingResult(activityResult: Any) {
    val result = activityResult as ActivityResultData
    val proxyActivity = target as ProxyBillingActivityV2
    val data = result.data
    val responseCode = zze.zzf(data, "ProxyBillingActivityV2").a
    val resultReceiver = proxyActivity.d
    // The receiver is optional. Without it the outcome is not forwarded, but the activity still
    // finishes below.
    if (resultReceiver != null) {
      resultReceiver.send(responseCode, data?.extras)
    }
    val resultCode = result.resultCode
    // This logs unless resultCode is RESULT_OK (-1) and responseCode is 0. For example, resultCode
    // -1 with responseCode 0 stays silent, while resultCode 0 with responseCode 0 is logged.
    if (resultCode != -1 || responseCode != 0) {
      zze.zzl("ProxyBillingActivityV2", "External offer dialog finished with resultCode: $resultCode and billing's responseCode: $responseCode")
    }
    // Every path that reaches here finishes the proxy activity, whether or not a receiver was set
    // or a log was written.
    proxyActivity.finish()
  }

  override fun get(): Any {
    // target must hold a CloseButtonInsetsListener whose value is a Context.
    val context = (target as CloseButtonInsetsListener).value as Context
    val schemaVersion: Int = EventTransportFactory.SCHEMA_VERSION
    // Each call builds a new factory with the fixed schema version and event name, and nothing is
    // cached.
    return EventTransportFactory(context, schemaVersion, "com.google.android.datatransport.events")
  }

  override fun then(task: Task<Any?>): Any {
    // The stored Uri is not changed. The result comes from a builder seeded with it.
    val buildUpon: Uri.Builder = (target as Uri).buildUpon()
    if (task.isSuccessful) {
      val appCheckTokenResult = task.result as AppCheckTokenResponse
      if (appCheckTokenResult.error != null) {
        Log.w("GenericIdpActivity", "Error getting App Check token; using placeholder token instead. Error: ${appCheckTokenResult.error}")
      }
      // The token is written even when the response carries an error, so the fragment becomes fac=
      // followed by whatever token came back.
      buildUpon.fragment("fac=${appCheckTokenResult.token}")
    } else {
      // On failure the Uri is rebuilt without the fac fragment.
      Log.e("GenericIdpActivity", "Unexpected error getting App Check token: ${task.exception!!.message}")
    }
    return buildUpon.build()
  }
}
