/*
 * Adapts one target object, given at construction, to several callback interfaces, and each
 * override casts target to the type it needs. A ClassCastException follows if a method is called
 * with a target of another type. attach uses flag to decide where the completer is stored and
 * returns a label string. onFailure turns a credential-creation failure into a result code for the
 * activity's receiver. then(obj) loads two caches and chains an activation step, and then(task)
 * releases a latch.
 */
package app.async

import android.os.ResultReceiver
import app.config.ActivationContinuation
import app.config.ConfigStore
import app.credentials.CredentialErrors
import app.futures.CallbackFutures
import androidx.credentials.playservices.HiddenActivity
import com.appsflyer.internal.AFa1tSDK
import com.appsflyer.internal.AFd1vSDK
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.CountDownLatch

internal class CallbackHandler(val target: Any?, val flag: Int) : CallbackFutures.Resolver, OnFailureListener, AFd1vSDK.AFa1ySDK,
    Continuation<Any?, Any?>, SuccessContinuation<Any?, Any?> {

    /**
     * Flag 0 expects a SurfaceHandle, and any other flag expects a capture-pipeline
     * ResultListener.
     */
    override fun attach(completer: CallbackFutures.Completer): Any? = when(flag) {
        0 -> {
            val surface = target as SurfaceHandle
            // The completer is written under surface.lock, so code that synchronizes on the same
            // lock sees the assignment.
            synchronized(surface.lock) {
                surface.terminationCompleter = completer
            }
            "DeferrableSurface-close($surface)"
        }
        else -> {
            val result = target as androidx.camera.camera2.internal.Camera2CapturePipeline.ResultListener
            result.mCompleter = completer
            "waitFor3AResult"
        }
    }

    override fun onConfigurationChanged(p0: Boolean) {
        AFa1tSDK.a(target as AFa1tSDK, p0)
    }

    override fun onFailure(e: Exception) {
        // Only an ApiException whose status code is in retryableStatusCodes gives
        // CREATE_INTERRUPTED; any other exception type gives CREATE_UNKNOWN.
        val resultCode = if (e is ApiException && CredentialErrors.retryableStatusCodes.contains(e.statusCode)) {
            "CREATE_INTERRUPTED"
        } else {
            "CREATE_UNKNOWN"
        }
        val activity = target as HiddenActivity
        // The !! throws NullPointerException if the activity has no receiver set.
        val receiver: ResultReceiver = activity.a!!
        activity.a(receiver, resultCode, "During create public key credential, fido registration failure: " + e.message)
    }

    @Suppress("UNCHECKED_CAST")
    override fun then(obj: Any?): Task<Any?> {
        val store = target as ConfigStore
        val first = store.fetchedCache.load()
        val second = store.activeCache.load()
        // whenAllComplete finishes once both loads finish, whether they succeed or fail, and the
        // continuation then runs on store.executor with both tasks.
        val all = Tasks.whenAllComplete(first, second)
        return all.continueWithTask(store.executor, ActivationContinuation(store, first, second)) as Task<Any?>
    }

    /**
     * The latch is counted down whatever the outcome of the task, and the task's result is
     * discarded.
     */
    override fun then(ck: Task<Any?>): Any? {
        (target as CountDownLatch).countDown()
        return null
    }
}
