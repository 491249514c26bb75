/*
 * Implements several callback interfaces in one class; kind selects the behaviour of
 * onImageAcquired, and the caller of each method supplies a target of the type that method
 * expects. onImageAcquired either forwards a postview image to a capture node's consumer, or
 * counts an image on a session before handing the acquirer on. apply registers a capture callback
 * on a camera control and returns a future wrapped in a TimeoutResolver with a millisecond limit.
 * c runs a Function0 when a bundle's status reads result_ok. attachCompleter schedules a kind 0
 * AsyncRunnable so the completer is handled on the hook's executor.
 */
package app.tasks

import android.os.Bundle
import androidx.camera.camera2.internal.E_2
import androidx.camera.camera2.internal.N_2
import androidx.camera.camera2.internal.o_2
import androidx.camera.core.Y_2
import androidx.camera.core.Z_2
import androidx.fragment.app.G_2
import app.callbacks.CaptureNode
import app.callbacks.ImageSourceHolder
import app.concurrent.TaskCompleter
import app.futures.AsyncTransform
import app.futures.TimeoutResolver
import app.tasks2.ImageAcquirer
import app.work2.WorkManagerHelper
import coin.identifier.features.collections.ui.view.WheelPicker
import com.google.common.util.concurrent.d_2
import java.util.Objects
import java.util.concurrent.TimeUnit

/**
 * Shared callback object; [kind] selects which task [target] belongs to.
 */
class TaskCallback(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : TaskCompleter.TaskResolver<Any?>, ImageAcquirer.Callback, AsyncTransform<Void?, Any?>, G_2, WheelPicker.Listener {

    /**
     * Only kind 1 takes the capture-node path; every other kind treats target as a session.
     */
    override fun onImageAcquired(acquirer: ImageAcquirer) {
        when (kind) {
            1 -> {
                val captureNode = target as CaptureNode
                try {
                    val image = acquirer.acquire()
                    // acquire may return null, and then nothing further happens.
                    if (image != null) {
                        // Without a request the image is closed here rather than left open;
                        // otherwise ownership passes to the consumer together with the request.
                        if (captureNode.a == null) {
                            Y_2.e("CaptureNode", "Postview image is closed due to request completed or aborted")
                            image.close()
                        } else {
                            val input = captureNode.d
                            Objects.requireNonNull(input)
                            val consumer = input.postviewConsumer
                            val request = captureNode.a
                            consumer.accept(ImageSourceHolder(request, image))
                        }
                    }
                } catch (e: IllegalStateException) {
                    // An IllegalStateException from acquire is logged and not rethrown.
                    Y_2.c("CaptureNode", "Failed to acquire latest image of postview", e)
                }
            }
            else -> {
                val session = target as Z_2
                // Counter c is raised under session.a's lock before k is called, so code taking
                // the same lock sees the increment.
                synchronized(session.a) {
                    session.c++
                }
                session.k(acquirer)
            }
        }
    }

    override fun apply(input: Void?): d_2<Any?> {
        val captureResult = N_2()
        val holder = target as E_2.h_2
        val executor = holder.e
        val timeoutNanos = E_2.h_2.g
        // The static nanosecond limit is truncated to milliseconds, e.g. 1,500,000 ns becomes 1
        // ms.
        val timeoutMillis = TimeUnit.NANOSECONDS.toMillis(timeoutNanos)
        val captureCallback = E_2.f_2(captureResult)
        val control = holder.a
        control.l(captureCallback)
        // This kind 1 o_2 is attached to the callback's future, so it runs on control.c once that
        // future completes.
        val removal = o_2(1, control, captureCallback)
        val future = captureCallback.b
        future.delegate.addListener(removal, control.c)
        return TaskCompleter.getFuture(TimeoutResolver(future, executor, timeoutMillis))
    }

    override fun c(bundle: Bundle, requestKey: String) {
        // Only the exact status result_ok triggers the function; any other value is ignored.
        if (WorkManagerHelper.readString(bundle, requestKey, "<unused var>", "bundle", "key_status") == "result_ok") {
            (target as Function0<*>).invoke()
        }
    }

    override fun attachCompleter(completer: TaskCompleter.Completer<Any?>): Any? {
        val modeHook = target as ModeHook
        val update = AsyncRunnable(0, modeHook, completer)
        // The update runs asynchronously on the hook's executor, so the completer is resolved
        // later by AsyncRunnable kind 0 and its chained cleanup, not by this call.
        modeHook.executor.execute(update)
        return "addCaptureRequestOptions"
    }
}
