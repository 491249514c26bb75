package app.callbacks

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.camera.camera2.internal.ProcessingCaptureSession
import androidx.camera.core.g0_2
import app.callbacks2.BannerPageData
import app.compat.ContextServices
import app.tasks2.TaskState
import com.airbnb.lottie.LottieDrawable
import errors.ProviderException

/**
 * Runs one action on [target], chosen by [kind]. Any kind above 7 takes the last branch. A target
 * of the wrong type throws ClassCastException.
 */
class SessionTaskRunnable(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // pending is cleared before refresh, so the refresh runs with no pending entry.
            0 -> (target as SessionState).also { it.pending = null; it.refresh() }
            1 -> (target as com.facebook.c_2).a()
            2 -> (target as BannerPageData).callback().onError(ProviderException("No provider data returned."))
            3 -> (target as TaskState).also { it.released = true; it.releaseIfIdle() }
            // The !! throws if the input method service lookup returns null.
            4 -> (target as View).let { v ->
                ContextServices.getSystemService(v.context, InputMethodManager::class.java)!!
                    .showSoftInput(v, InputMethodManager.SHOW_IMPLICIT)
            }

            5 -> (target as ProcessingCaptureSession).let { s ->
                androidx.camera.core.Y_2.a("ProcessingCaptureSession", "== deInitSession (id=${s.m})")
                s.a.c()
            }

            6 -> (target as g0_2).b()
            7 -> (target as LottieDrawable).also { d ->
                d.U.also { lock ->
                    d.y?.let { layer ->
                        try {
                            lock.acquire()
                            // This only runs while layer y exists, and it updates the layer while
                            // holding the lock.
                            layer.s(d.b.e())
                        } catch (_: InterruptedException) {
                        } finally {
                            lock.release()
                        }
                    }
                }
            }
            else -> (target as com.facebook.login.c_2).u()
        }
    }
}
