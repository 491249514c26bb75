/*
 * Runs one of five jobs chosen by flag, casting fin and sec per case. Flag 0 blocks until a
 * surface's termination future completes, then logs the usage counts. Flag 1 hands EditText views
 * to the input tracker, guarded by CrashShield. Flag 2 reports an error to a credential callback,
 * and flag 3 does retry bookkeeping for a batch of events. Any other flag tells a capture
 * session's state callback that the session has finished.
 */
package app.async

import android.view.View
import android.widget.EditText
import app.controllers.CredentialController
import app.conversions.RetryState
import app.errortypes.ErrorKind
import app.failures.CredentialFailure
import crash.shield.CrashShield
import app.views.InputViewTracker
import androidx.camera.camera2.internal.SynchronizedCaptureSession
import androidx.camera.camera2.internal.SynchronizedCaptureSessionBaseImpl
import java.util.Objects

internal class TaskRunnable(private val flag: Int, private val fin: Any?, private val sec: Any?) : Runnable {

    override fun run() {
        when (flag) {
            0 -> {
                val surface = fin as SurfaceHandle
                val stackTrace = sec as String?
                try {
                    // get() blocks the running thread until termination completes, and any failure
                    // of the future lands in the catch below.
                    surface.terminationFuture.get()
                    // usedCount drops by one for each terminated surface, while totalCount is only
                    // read for the log line.
                    surface.logCounts(SurfaceHandle.usedCount.decrementAndGet(), SurfaceHandle.totalCount.get(), "Surface terminated")
                } catch (e: Exception) {
                    androidx.camera.core.Logger.e("DeferrableSurface", "Unexpected surface termination for $surface\nStack Trace:\n$stackTrace")
                    // closed and useCount are read under the surface lock so the message shows one
                    // consistent state; the throw releases the lock as it leaves the block.
                    synchronized(surface.lock) {
                        throw IllegalArgumentException(
                                String.format(
                                        "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", surface,
                                        surface.closed, surface.useCount
                                ), e
                        )
                    }
                }
            }
            1 -> {
                val view = fin as View
                val tracker = sec as InputViewTracker
                // When CrashShield has disabled InputViewTracker the job returns at once, and
                // later throwables go to CrashShield instead of propagating.
                if (CrashShield.isDisabled(InputViewTracker::class.java)) return
                try {
                    // Views other than EditText are ignored.
                    if (view is EditText) {
                        tracker.track(view)
                    }
                } catch (th: Throwable) {
                    CrashShield.handleThrowable(th, InputViewTracker::class.java)
                }
            }
            2 -> {
                val controller = fin as CredentialController
                val error = sec as Throwable
                // The failure always uses ErrorKind(1) and carries the throwable's message, which
                // may be null.
                controller.callback.onError(CredentialFailure(ErrorKind(1), error.message))
            }
            3 -> {
                val events = sec as List<Any?>
                // Only a code that is absent from acceptedCodes and present in retryCodes changes
                // the queue; a null code or any other code leaves it untouched. For example, with
                // retryCount at 4 the events are requeued and the count becomes 5, and the next
                // such failure clears the queue and resets the count to 0.
                val code = fin as Int?
                if (!RetryState.acceptedCodes.contains(code) && RetryState.retryCodes.contains(code)) {
                    // Give up on the cached events after five retries
                    if (RetryState.retryCount >= 5) {
                        RetryState.pendingEvents().clear()
                        RetryState.retryCount = 0
                    } else {
                        // Inserting at index 0 puts the failed events ahead of anything queued
                        // since they were sent.
                        RetryState.pendingEvents().addAll(0, events)
                        RetryState.retryCount++
                    }
                }
            }
            else -> {
                val session = fin as SynchronizedCaptureSessionBaseImpl
                // Fails fast with NullPointerException when session.mCaptureSessionStateCallback is unset, before onSessionFinished is
                // called.
                Objects.requireNonNull(session.mCaptureSessionStateCallback)
                session.mCaptureSessionStateCallback.onSessionFinished(sec as SynchronizedCaptureSession)
            }
        }
    }

}
