/*
 * Forwards three unrelated callbacks to target, which each method casts to its own type.
 * onImageAvailable delivers the latest image or reports a failure. apply starts an AE precapture
 * future or returns an already completed one. onLoginResult closes the hosting activity with the
 * login result bundle.
 */
package app.callbacks

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.camera.camera2.internal.s0_2
import app.futures.AsyncTransform
import app.futures.CompletedFuture
import app.imaging.ImageReaderSource
import app.internal.LoginDialog
import app.internal.ResultFragment
import app.tasks.FutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import app.telemetry.SdkException

/** Adapter that forwards image, future and dialog-result callbacks to [target]. */
class ResultListenerAdapter(@JvmField val target: Any?) :
    ImageReaderSource.OnImageListener, LoginDialog.LoginListener, AsyncTransform<Void?, Void?> {

    override fun onImageAvailable(source: ImageReaderSource) {
        val holder = target as ImageSourceHolder
        try {
            val img: androidx.camera.core.ImageProxy? = source.acquireLatest()
            // A null image and an IllegalStateException from acquireLatest are handled alike: a
            // failure with code 2 is sent for the pending target's id, and with no pending target
            // nothing is reported.
            if (img != null) {
                holder.deliver(img)
            } else {
                holder.pendingTarget?.let { it ->
                    holder.fail(ImageError(it.id, androidx.camera.core.ImageCaptureException(2, "Failed to acquire latest image", null)))
                }
            }
        } catch (e: IllegalStateException) {
            holder.pendingTarget?.let { it ->
                holder.fail(ImageError(it.id, androidx.camera.core.ImageCaptureException(2, "Failed to acquire latest image", e)))
            }
        }
    }

    override fun apply(param: Void?): ListenableFuture<Void?> {
        val owner = target as androidx.camera.camera2.internal.Camera2CapturePipeline.TorchTask
        // When mTriggerAePrecapture is false, an already completed empty future is returned and no work starts.
        return if (owner.mTriggerAePrecapture) {
            FutureAdapter.future(s0_2(owner.mCameraControl.mFocusMeteringControl))
        } else CompletedFuture.Empty.instance
    }

    override fun onLoginResult(bundle: Bundle?, error: SdkException?) {
        val owner = target as ResultFragment
        // A fragment not attached to an activity ignores the result.
        val activity = owner.activity ?: return
        // A null bundle becomes an empty Bundle, so the intent always carries extras, and the
        // result code is always RESULT_OK.
        val resultIntent = Intent().apply { putExtras(bundle ?: Bundle()) }
        activity.setResult(Activity.RESULT_OK, resultIntent)
        activity.finish()
    }
}
