/*
 * Dispatches on kind to one of eight unrelated jobs, casting target and argument to the types that
 * job needs. Kind 0 installs a new camera-option completer on a ModeHook and fails any earlier
 * one. When the hook is active, it also chains a kind 0 CleanupRunnable that completes the new
 * completer once the control update finishes. The other kinds forward a JSON error to a credential
 * callback, notify work listeners under a lock, finish a capture-session close, push a state
 * value, run a task with error forwarding, cancel stored work ids, or set a web player's playback
 * rate. A kind paired with the wrong target or argument fails with ClassCastException at the cast.
 */
package app.tasks

import androidx.camera.camera2.internal.I0_2
import androidx.camera.camera2.internal.M0_2
import androidx.camera.camera2.internal.j_2
import androidx.camera.core.Y_2
import androidx.camera.core.m_2
import androidx.work.impl.WorkDatabase
import app.concurrent.TaskCompleter
import app.credentials.dom.DomErrorType
import app.credentials.exceptions.DomCreateError
import app.credentials.provider.CredentialRequestController
import app.futures.ChainedFuture
import app.player.web.PlayerWebView
import app.state.StateBinder
import app.state.StateEvent
import app.work.WorkRuntime
import app.work.WorkSpecHolder
import app.work.model.WorkSpecKey
import app.work.utils.WorkCancellation
import com.google.firebase.concurrent.h_2
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import org.json.JSONException
import java.util.Objects

/**
 * Runs one of several small tasks, chosen by [kind], on [target] with [argument].
 */
class AsyncRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Runnable {

    /**
     * Any kind above 6 falls to the else branch, so kind 7 and every larger value are treated as a
     * playback-rate request.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val completer = argument as TaskCompleter.Completer<Void>
                val modeHook = target as ModeHook
                // pendingUpdate stays true unless the hook is active and the request has been
                // sent, so an inactive hook leaves it set.
                modeHook.pendingUpdate = true
                val canceled = m_2.a_2("Camera2CameraControl was updated with new options.")
                val previous = modeHook.updateCompleter
                if (previous != null) {
                    // Only one completer is pending at a time: the earlier caller's future fails
                    // with the exception built above instead of being left unresolved.
                    previous.setException(canceled)
                    modeHook.updateCompleter = null
                }
                modeHook.updateCompleter = completer
                if (modeHook.isActive) {
                    val control = modeHook.cameraControl
                    // The kind 0 CleanupRunnable runs on the hook's executor after the control
                    // future completes and resolves whichever completer is stored at that moment,
                    // so a newer update that replaced the field in between receives that
                    // completion.
                    ChainedFuture.from(TaskCompleter.getFuture(j_2(control)))
                        .addListener(CleanupRunnable(modeHook, 0), modeHook.executor)
                    modeHook.pendingUpdate = false
                }
            }
            1 -> {
                val callback = (target as CredentialRequestController).callback
                // The JSONException's message, possibly null, becomes the error text, paired with
                // a freshly created DomErrorType.
                callback.onError(DomCreateError(DomErrorType(), (argument as JSONException).message))
            }
            2 -> {
                val workSpecHolder = target as WorkSpecHolder
                val workSpecKey = argument as WorkSpecKey
                // Holding the holder's lock while iterating keeps this loop consistent with other
                // code that synchronizes on the same lock; every listener receives the key with
                // false.
                synchronized(workSpecHolder.lock) {
                    for (listener in workSpecHolder.listeners) {
                        listener.onExecuted(workSpecKey, false)
                    }
                }
            }
            3 -> {
                val session = target as M0_2
                val closedSession = argument as I0_2
                val registry = session.b
                // The session leaves both registry collections under the registry's lock before
                // its own close handling runs.
                synchronized(registry.b) {
                    registry.c.remove(session)
                    registry.d.remove(session)
                }
                session.l(closedSession)
                // The close is forwarded to session.e only when session.f is set; otherwise an
                // error is logged and e is not called.
                if (session.f != null) {
                    Objects.requireNonNull(session.e)
                    session.e.h(closedSession)
                } else {
                    Y_2.e(
                        "SyncCaptureSessionBase",
                        "[" + session + "] Cannot call onClosed() when the CameraCaptureSession is not correctly configured."
                    )
                }
            }
            4 -> {
                val binder = target as StateBinder
                binder.store.update((argument as StateEvent.Changed).value)
            }
            5 -> {
                val task = target as Runnable
                // Any Exception from the wrapped task is caught and passed to o on the argument's
                // outer instance instead of reaching the executor thread; Errors are not caught.
                try {
                    task.run()
                } catch (e: Exception) {
                    (argument as h_2.a).`this$0`.o(e)
                }
            }
            // Every id returned by the database chain is cancelled one at a time through the same
            // WorkRuntime.
            6 -> for (id in (target as WorkDatabase).C().c()) {
                WorkCancellation.cancel(argument as WorkRuntime, id)
            }
            else -> {
                val webView = target as PlayerWebView
                val playbackRate = argument as PlayerConstants.PlaybackRate
                val builder = StringBuilder("javascript:setPlaybackRate(")
                // UNKNOWN falls back to 1.0; for RATE_1_5 the loaded URL becomes
                // javascript:setPlaybackRate(1.5).
                val rate = when (playbackRate) {
                    PlayerConstants.PlaybackRate.UNKNOWN, PlayerConstants.PlaybackRate.RATE_1 -> 1.0f
                    PlayerConstants.PlaybackRate.RATE_0_25 -> 0.25f
                    PlayerConstants.PlaybackRate.RATE_0_5 -> 0.5f
                    PlayerConstants.PlaybackRate.RATE_1_5 -> 1.5f
                    PlayerConstants.PlaybackRate.RATE_2 -> 2.0f
                }
                // A javascript: URL makes the web view run the script in the page it has already
                // loaded.
                webView.loadUrl(builder.append(rate).append(')').toString())
            }
        }
    }
}
