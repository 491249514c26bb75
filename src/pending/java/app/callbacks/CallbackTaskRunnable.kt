/*
 * Dispatches one deferred callback by kind, each branch casting target and arg to its own types.
 * The branches deliver a capture error, pass generic error or result values, and send an app event
 * guarded by CrashShield. Others register a surface output with a renderer, run a synchronous
 * session-config update whose outcome feeds a future, or update view tags for a motion transition.
 * By default the branch finishes a scheduled job. Nothing here keeps state of its own; every
 * effect lands on target or on the objects reached through it.
 */
package app.callbacks

import android.app.job.JobParameters
import android.os.Bundle
import android.view.View
import androidx.camera.camera2.internal.f_2
import androidx.camera.camera2.internal.Camera2CameraControlImpl
import androidx.camera.core.SurfaceOutput
import app.analytics.bridge.AppEventsSender
import app.futures.FutureUtils
import app.handlers.CallbackHolder
import app.indexing.EventForwarder
import app.result.ResultCallback
import app.result.ResultPayload
import app.tasks.FutureAdapter
import app.tasks2.SurfaceCallback
import app.tasks2.TaskState
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import crash.shield.CrashShield
import errors.TypedFailure

class CallbackTaskRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val arg: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as CaptureRequest).also { r ->
                r.checkState()
                // checkState runs first; a missing capture callback then throws
                // IllegalStateException with this message instead of failing on the !! below.
                check(r.captureCallback() != null) { "One and only one callback is allowed." }
                r.captureCallback()!!.b(arg as androidx.camera.core.ImageCaptureException)
            }
            1 -> {
                // arg is a Kotlin ObjectRef, so its element, which may be null, is what reaches
                // onError.
                val value = (arg as kotlin.jvm.internal.Ref.ObjectRef<*>).element
                (target as ResultCallback<Any?, Any?>).onError(value)
            }
            2 -> (target as CallbackHolder).callback.let { it.onError(arg as TypedFailure) }
            3 -> {
                val result = arg as ResultPayload
                (target as ResultCallback<Any?, Any?>).onResult(result)
            }
            4 -> (target as String).also { eventName ->
                val params = arg as Bundle
                // Once CrashShield has recorded a failure for EventForwarder, later sends are
                // skipped; a Throwable from this send is recorded the same way rather than thrown.
                if (!CrashShield.isReported(EventForwarder::class.java)) {
                    try {
                        val ctx = com.facebook.FacebookSdk.getApplicationContext()
                        AppEventsSender(ctx, null).send(params, eventName)
                    } catch (t: Throwable) { CrashShield.report(t, EventForwarder::class.java) }
                }
            }
            5 -> (target as TaskState).also { transform ->
                val executor = transform.executor
                val surfaceOutput = arg as SurfaceOutput
                // The surface is requested with the transform's executor and a callback tied to
                // this output; it is then registered with the renderer and stored in outputs keyed
                // by surfaceOutput, so later lookups by that output find it.
                val surface = surfaceOutput.getSurface(executor, SurfaceCallback(transform, surfaceOutput))
                transform.renderer.registerSurface(surface)
                transform.outputs.put(surfaceOutput, surface)
            }
            6 -> (target as Camera2CameraControlImpl).also { camera ->
                val execution = camera.updateSessionConfigSynchronous()
                FutureUtils.propagate(
                    true,
                    FutureAdapter.future(f_2(camera, execution)),
                    arg as FutureAdapter.ResultSetter<Any?>,
                    androidx.camera.core.impl.utils.executor.CameraXExecutors.directExecutor(),
                )
            }
            7 -> (target as androidx.constraintlayout.motion.widget.ViewTransition).also { layout ->
                val viewsToHide = arg as Array<View>
                // A key of -1 means that tag is unused. Views get the current nanoTime under mSetsTag and
                // have their tag under mClearsTag cleared.
                if (layout.mSetsTag != -1) {
                    for (v in viewsToHide) v.setTag(layout.mSetsTag, System.nanoTime())
                }
                if (layout.mClearsTag != -1) {
                    for (i in viewsToHide.indices) viewsToHide[i].setTag(layout.mClearsTag, null)
                }
            }
            else -> (target as JobInfoSchedulerService).jobFinished(arg as JobParameters, false)
        }
    }
}
