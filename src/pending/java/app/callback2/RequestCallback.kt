/*
 * Adapts one target object to several callback interfaces, casting it per method. attach with flag
 * 1 stores the completer on a settable future and labels it with its hash. Any other flag runs the
 * screen-flash pre-capture step and completes at once. onFailure turns a password-save failure
 * into a result code for the activity's receiver, perform flushes a worker, and remote-config
 * completion is forwarded to AFa1tSDK.c.
 */
package app.callback2

import android.os.ResultReceiver
import app.concurrent.ResultFutures
import app.credentials.CredentialErrors
import app.futures.CallbackFutures
import app.runtime.RuntimeHost
import app.tasks.Deferred
import androidx.camera.camera2.internal.Camera2CapturePipeline
import androidx.camera.core.Logger
import androidx.credentials.playservices.HiddenActivity
import com.appsflyer.internal.AFa1tSDK
import com.appsflyer.internal.AFf1mSDK
import com.appsflyer.internal.AFf1nSDK
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnFailureListener

internal class RequestCallback(private val target: Any?, private val flag: Int) : OnFailureListener, CallbackFutures.Resolver,
    AFf1mSDK, Deferred.Action {

    /**
     * Flag 1 expects a ResultFutures.Settable, and any other value expects a ScreenFlashTask.
     */
    override fun attach(p0: CallbackFutures.Completer): Any? = when(flag) {
        1 -> (target as ResultFutures.Settable).let {
            it.completer = p0
            "SettableFuture hashCode: " + it.hashCode()
        }
        else -> (target as Camera2CapturePipeline.ScreenFlashTask).let {
            // The completer is set to null either way. The torch is enabled first only when shouldUseFlashModeTorch()
            // is true.
            if (!it.mUseFlashModeTorchFor3aUpdate.shouldUseFlashModeTorch()) {
                p0.set(null)
            }
            else {
                Logger.d("Camera2CapturePipeline", "ScreenFlashTask#preCapture: enable torch")
                // The torch request is issued before the completer is set, so it happens before
                // the future completes.
                it.mCameraControl.enableTorchInternal(true)
                p0.set(null)
            }
            "EnableTorchInternal"
        }
    }

    override fun onFailure(e: Exception) {
        // An ApiException whose status code is in retryableStatusCodes gives CREATE_INTERRUPTED;
        // anything else gives CREATE_UNKNOWN.
        val resultCode = if (e is ApiException && CredentialErrors.retryableStatusCodes.contains(e.statusCode)) {
            "CREATE_INTERRUPTED"
        } else {
            "CREATE_UNKNOWN"
        }

        (target as HiddenActivity).also {
            // The !! throws NullPointerException if the activity has no receiver set.
            val receiver: ResultReceiver = it.a!!
            it.a(
                receiver,
                resultCode,
                "During save password, found password failure response from one tap ${e.message}"
            )
        }
    }

    override fun perform(): Any? {
        (target as RuntimeHost).worker.flush()
        // The action yields no value after flushing the worker.
        return null
    }

    override fun onRemoteConfigUpdateFinished(p0: AFf1nSDK?) {
        AFa1tSDK.c(target as AFa1tSDK, p0)
    }
}
