/*
 * Lets one wrapped object stand behind six callback interfaces. Each callback casts the wrapped
 * value to the type it needs, so an instance works only for the callbacks that match what it was
 * built around. Only attach and then read the type: attach binds a completer to a capture session
 * or to a request listener, and then either runs a runnable or reports a Crashlytics enqueue
 * result. The other callbacks forward to navigation, camera preview, login and banner code.
 */
package app.callbacks2

import android.util.Log
import android.view.MenuItem
import androidx.camera.camera2.internal.CaptureSession
import checks.StateChecks
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId
import completion.TaskCompleter
import futures.AsyncTransform
import lazyvalue.LazyValue
import logging.ReportLogger
import login.facebook.LoginResultHandler
import menus.NavigationBar
import androidx.navigation.NavController
import navigationui.NavigationMenuHelper
import requests.RequestMonitor
import results.ResultCallback
import results.ResultPayload
import screens.NavigationHost

/**
 * Adapts one wrapped object to several callback interfaces; where an interface
 * serves more than one use, [type] picks the behaviour.
 */
class MultiCallbackAdapter(
    val wrapped: Any?,
    val type: Int,
) : OnSuccessListener<Any?>, NavigationBar.ItemSelectionListener, Continuation<Any?, Any?>,
    AsyncTransform<Any?, Any?>, TaskCompleter.Attacher, ResultCallback<Any?> {

    override fun onItemSelected(item: MenuItem): Boolean {
        val controller = ((wrapped as NavigationHost).navControllerLazy as LazyValue<*>).value as NavController
        return NavigationMenuHelper.navigateTo(item, controller)
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(input: Any?): ListenableFuture<Any?> {
        return (wrapped as androidx.camera.view.PreviewStreamStateObserver).mPreviewViewImplementation.waitForNextFrame() as ListenableFuture<Any?>
    }

    override fun onComplete(input: Any?) {
        val selected = input as ResultPayload
        (wrapped as LoginResultHandler).invoke(selected)
    }

    override fun attach(completer: TaskCompleter.TaskResolver?): Any? {
        when (type) {
            4 -> {
                val session = wrapped as CaptureSession
                // The null check and the assignment both happen under the session lock, so two
                // attaches cannot both see an empty completer, and a second attach fails the state
                // check.
                synchronized(session.mSessionLock) {
                    StateChecks.requireState("Release completer expected to be null", session.mReleaseCompleter == null)
                    session.mReleaseCompleter = completer
                    return "Release[session=$session]"
                }
            }
        }
        // Any type other than 4 falls through to this point and stores the completer on the
        // request listener.
        val dst = wrapped as RequestMonitor.RequestCompleteListener
        dst.completer = completer
        return "RequestCompleteListener[$dst]"
    }

    override fun onSuccess(result: Any?) {
        (wrapped as BannerWrapper).invoke(result)
    }

    // Type 2 runs the wrapped runnable; otherwise logs the outcome of enqueuing a crash report.
    override fun then(task: Task<Any?>): Any? = when (type) {
        2 -> {
            val runnable = wrapped as Runnable
            runnable.run()
            // Returns an already completed task with a null result once the runnable has finished.
            Tasks.forResult(null)
        }
        else -> {
            val enqueued: Boolean
            if (task.isSuccessful) {
                val result = task.result as CrashlyticsReportWithSessionId
                val logger = ReportLogger.instance
                logger.debug("Crashlytics report successfully enqueued to DataTransport: " + result.getSessionId())
                val file = result.getReportFile()
                // The report file is deleted only after a successful enqueue; a failed delete is
                // logged as a warning and the report still counts as enqueued.
                if (file.delete()) {
                    logger.debug("Deleted report file: " + file.path)
                } else {
                    logger.warn("Crashlytics could not delete report file: " + file.path, null)
                }
                enqueued = true
            } else {
                Log.w(
                    "FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport",
                    task.exception
                )
                enqueued = false
            }
            // This Boolean becomes the continuation's result: true after a successful task, false
            // when the task failed.
            enqueued
        }
    }
}
