/*
 * Dispatches on kind to one of twelve short follow-up jobs, each casting target to the type it
 * needs. Kind 0 is the completion step that AsyncRunnable and TaskRunnable chain in their kind 0:
 * it resolves the ModeHook's pending completer with null and clears the field. The other kinds
 * report credential errors, start a capture request callback, release cached entries, run deferred
 * work, reset a stream, pass work to library helpers, or pause a web player.
 */
package app.tasks

import androidx.camera.camera2.internal.Camera2CameraImpl
import app.cache.CacheHolder
import app.callbacks.CaptureNodeTask
import app.credentials.CredentialCallback
import app.credentials.errors.CreateFailedError
import app.credentials.errors.ProviderMissingError
import app.credentials.ui.SelectorController
import app.io.StreamUtils
import app.player.web.PlayerWebView
import app.scheduling.DeferredAction
import app.util.CacheEntry
import com.appsflyer.AFLogger
import com.appsflyer.internal.AFg1gSDK
import com.facebook.internal.FetchedAppSettingsManager
import com.qonversion.android.sdk.internal.QUserPropertiesManager
import java.io.ByteArrayInputStream

/**
 * Runs one of several small follow-up tasks, chosen by [kind], on [target].
 */
class CleanupRunnable(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Runnable {

    /**
     * Kinds above 10 all reach the else branch and pause playback.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val modeHook = target as ModeHook
                val completer = modeHook.updateCompleter
                // With no completer stored this step does nothing; otherwise the completer
                // succeeds and is cleared, so a later run cannot complete it twice.
                if (completer != null) {
                    completer.set(null)
                    modeHook.updateCompleter = null
                }
            }
            1 -> {
                val request = (target as CaptureNodeTask).captureNode.a
                // No start callback fires when the node holds no request in a.
                if (request != null) {
                    request.callback.onStarted()
                }
            }
            2 -> (target as Camera2CameraImpl.c_2).a()
            3 -> {
                val error = ProviderMissingError("getCredentialAsync no provider dependencies found - please ensure the desired provider dependencies are added")
                (target as CredentialCallback<*, ProviderMissingError>).onError(error)
            }
            4 -> (target as SelectorController).getCallback()
                .onError(CreateFailedError("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context."))
            5 -> {
                val entries = (target as CacheHolder).entries
                // A null map is skipped; otherwise every cached value is released, and the map
                // itself is left unchanged.
                if (entries != null) {
                    for (entry in entries.values) {
                        (entry as CacheEntry).release()
                    }
                }
            }
            6 -> DeferredAction.runPending(target as DeferredAction)
            7 -> {
                // only verifies that a listener was given
                target as FetchedAppSettingsManager.a_2
            }
            8 -> StreamUtils.reset(target as ByteArrayInputStream)
            9 -> AFLogger.a(target as Array<AFg1gSDK>)
            10 -> QUserPropertiesManager.a(target as QUserPropertiesManager)
            else -> {
                val webView = target as PlayerWebView
                // The pause is sent as a javascript: URL that runs in the loaded page.
                webView.loadUrl("javascript:pauseVideo()")
            }
        }
    }
}
