/*
 * Runs one deferred action picked by kind, casting target and arg to the types that branch needs.
 * The branches deliver a capture result or an error to a callback, attach camera use cases, run a
 * runnable under a thread priority and policy, pass a player error to listeners, or set a
 * typeface.
 */
package app.callbacks

import android.graphics.Typeface
import android.os.Process
import android.os.StrictMode
import androidx.camera.camera2.internal.Camera2CameraImpl
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError
import java.util.ArrayList
import java.util.Objects
import errors.ProviderException
import errors.SequenceException
import app.core3.PlayerHolder
import app.dispatch.ConnectionPoolHolder
import app.fonts.FontLoader
import app.dispatch.ResultCallbackOwner
import app.result.ResultCallback

class DispatchTaskRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val arg: Any?,
) : Runnable {
    override fun run() {
        // Any kind other than 0 through 6, including a negative one, takes the last branch and
        // sets the typeface.
        when (kind) {
            // The callback and result are null-checked first, so a null fails with
            // NullPointerException before anything is delivered.
            0 -> (target as CaptureRequest).also { r ->
                val callback = r.captureCallback()
                Objects.requireNonNull(callback)
                val result = arg as androidx.camera.core.ImageCapture.OutputFileResults
                Objects.requireNonNull(result)
                callback!!.a(result)
            }
            // arg must be a ProviderException; any other type throws ClassCastException before the
            // callback is reached.
            1 -> (target as ResultCallbackOwner)
                .callback().onError(arg as ProviderException)
            2 -> (target as ResultCallback<Any?, Any?>)
                .onError(arg as SequenceException)
            3 -> (target as ConnectionPoolHolder)
                .callback().onError(arg as ProviderException)
            4 -> (target as Camera2CameraImpl).also { cam ->
                val items = arg as ArrayList<Nothing>
                val impl = cam.mCameraControlInternal
                // The finally block lowers the use count whether or not attaching succeeds, so a
                // throwing attach still releases its use.
                try { cam.tryAttachUseCases(items) } finally { impl.decrementUseCount() }
            }
            // The priority and policy apply to the thread that runs this runnable, before arg runs
            // on it, and they stay set afterwards.
            5 -> (target as com.google.firebase.concurrent.CustomThreadFactory).also { adapted ->
                Process.setThreadPriority(adapted.priority)
                // With a null policy, the thread keeps its current StrictMode policy.
                adapted.policy?.let { StrictMode.setThreadPolicy(it) }
                (arg as Runnable).run()
            }
            6 -> (target as PlayerHolder).also { holder ->
                val errorWrapper = arg as PlayerError
                // Every listener gets the same error, together with the owner's instance.
                holder.owner.listeners.forEach { it.onError(holder.owner.instance, errorWrapper) }
            }
            else -> (target as FontLoader.TypefaceSetter).setTypeface(arg as Typeface)
        }
    }
}
