/*
 * Dispatches on kind to one of eight jobs, casting target and argument as each job needs. Kind 0
 * repeats AsyncRunnable's kind 0 step: it fails any pending ModeHook completer, stores the new one
 * and, when the hook is active, chains a CleanupRunnable that resolves it. Kind 1 checks which
 * optional classes can be loaded and folds the results into a bitmask. It logs an initialize event
 * only when that mask differs from the one saved in shared preferences. The other kinds deliver a
 * credential result, restart a repeating indexing timer, load a video preview, cancel work by
 * UUID, or fan out a player state change to listeners.
 */
package app.tasks

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.camera.camera2.internal.j_2
import androidx.camera.core.c0_2
import androidx.camera.core.m_2
import androidx.camera.core.q0_2
import app.concurrent.TaskCompleter
import app.credentials.PublicKeyCredentialResult
import app.credentials.provider.CredentialRequestController
import app.futures.ChainedFuture
import app.images.ImageLoading
import app.images.request.ImageRequest
import app.indexing.IndexingScheduler
import app.player.PlayerBridge
import crash.shield.CrashShield
import app.videos.ui.PreviewLoadCallback
import app.videos.ui.VideoAdapter
import app.work.WorkRuntime
import app.work.utils.WorkCancellation
import app.work2.AnalyticsLogger
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import java.util.Timer
import java.util.UUID

/**
 * Runs one of several small tasks, chosen by [kind], on [target] with [argument].
 */
class TaskRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Runnable {

    /**
     * Kinds above 6 all go to the else branch.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val completer = argument as TaskCompleter.Completer<Void>
                val modeHook = target as ModeHook
                modeHook.pendingUpdate = true
                val canceled = m_2.a_2("Camera2CameraControl was updated with new options.")
                val previous = modeHook.updateCompleter
                if (previous != null) {
                    previous.setException(canceled)
                    modeHook.updateCompleter = null
                }
                modeHook.updateCompleter = completer
                // While the hook is inactive the completer stays stored and pendingUpdate stays
                // true; only the active path sends the options and clears the flag.
                if (modeHook.isActive) {
                    val control = modeHook.cameraControl
                    ChainedFuture.from(TaskCompleter.getFuture(j_2(control)))
                        .addListener(CleanupRunnable(modeHook, 0), modeHook.executor)
                    modeHook.pendingUpdate = false
                }
            }
            1 -> {
                val context = target as Context
                val logger = argument as AnalyticsLogger
                val bundle = Bundle()
                // classNames and keys are parallel arrays: index i of one matches index i of the
                // other and bit i of the mask, so both must keep the same order and a length of
                // 11.
                val classNames = arrayOf(
                    "com.facebook.core.Core", "com.facebook.login.Login", "com.facebook.share.Share",
                    "com.facebook.places.Places", "com.facebook.messenger.Messenger",
                    "com.facebook.applinks.AppLinks", "com.facebook.marketing.Marketing",
                    "com.facebook.gamingservices.GamingServices", "com.facebook.all.All",
                    "com.android.billingclient.api.BillingClient",
                    "com.android.vending.billing.IInAppBillingService"
                )
                val keys = arrayOf(
                    "core_lib_included", "login_lib_included", "share_lib_included",
                    "places_lib_included", "messenger_lib_included", "applinks_lib_included",
                    "marketing_lib_included", "gamingservices_lib_included", "all_lib_included",
                    "billing_client_lib_included", "billing_service_lib_included"
                )
                var bitmask = 0
                // Each class that loads sets its key to 1 and sets bit i. For example, if only the
                // first and tenth classes exist, the mask is 1 or 512, that is 513, and only those
                // two keys are in the bundle.
                for (i in 0 until 11) {
                    val className = classNames[i]
                    val key = keys[i]
                    try {
                        // Class.forName also initializes a class it finds; a missing class throws
                        // ClassNotFoundException and leaves its key and bit unset.
                        Class.forName(className)
                        bundle.putInt(key, 1)
                        bitmask = bitmask or (1 shl i)
                    } catch (e: ClassNotFoundException) {
                        // library is not bundled
                    }
                }
                // Mode 0 opens the preferences file as private to the app.
                val preferences = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
                // The stored mask defaults to 0, so a first run that finds no class logs nothing,
                // while any change in the set of present classes saves the new mask and logs once.
                if (preferences.getInt("kitsBitmask", 0) != bitmask) {
                    // apply writes asynchronously, so the event may be logged before the value
                    // reaches disk.
                    preferences.edit().putInt("kitsBitmask", bitmask).apply()
                    logger.logEvent(bundle, "fb_sdk_initialize")
                }
            }
            2 -> {
                val callback = (target as CredentialRequestController).callback
                callback.onResult(argument as PublicKeyCredentialResult)
            }
            3 -> {
                val scheduler = target as IndexingScheduler
                val indexingTask = argument as IndexingScheduler.IndexingTask
                // If CrashShield.isBlocked returns true for IndexingScheduler, nothing is
                // scheduled.
                if (!CrashShield.isBlocked(IndexingScheduler::class.java)) {
                    try {
                        // The inner catch logs ordinary exceptions; the outer catch passes any
                        // other Throwable, such as an Error, to CrashShield.
                        try {
                            val previousTimer = scheduler.timer
                            // The older timer is cancelled first so only this scheduler's newest
                            // timer keeps running, and pendingResult is cleared before the new
                            // schedule starts.
                            previousTimer?.cancel()
                            scheduler.pendingResult = null
                            val timer = Timer()
                            // The task runs at once and then every 1000 ms on the timer's own
                            // thread; if this same task object was scheduled before, Timer throws
                            // IllegalStateException, which the inner catch logs.
                            timer.scheduleAtFixedRate(indexingTask, 0L, 1000L)
                            scheduler.timer = timer
                        } catch (e: Exception) {
                            Log.e(IndexingScheduler.TAG, "Error scheduling indexing job", e)
                        }
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(e, IndexingScheduler::class.java)
                    }
                }
            }
            4 -> {
                val holder = target as VideoAdapter.VideoViewHolder
                val binding = holder.binding
                // The preview's background is set before the load begins; PreviewLoadCallback
                // receives the holder and binding, with null as its third argument.
                binding.videoPreview.setBackgroundResource(2131099724)
                val preview = binding.videoPreview
                val callback = PreviewLoadCallback(holder, binding, null)
                ImageLoading.load(preview, argument as ImageRequest, callback)
            }
            5 -> (target as c0_2.c_2).a(argument as q0_2)
            6 -> {
                // The UUID is passed on in its standard string form.
                val id = (argument as UUID).toString()
                WorkCancellation.cancel(target as WorkRuntime, id)
            }
            else -> {
                val bridge = target as PlayerBridge
                val playerState = argument as PlayerConstants.PlayerState
                val owner = bridge.owner
                // Each listener receives the owner's instance and the new state, in the order
                // getListeners returns them.
                for (listener in owner.getListeners()) {
                    listener.onStateChange(owner.getInstance(), playerState)
                }
            }
        }
    }
}
