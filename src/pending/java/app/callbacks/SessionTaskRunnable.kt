/*
 * Runs one deferred step chosen by kind, each on a different target. Kinds 0 to 3 clear a
 * session's pending value and refresh it, run an SDK task, report missing provider data, and
 * release a task state. Kinds 4 to 7 show the soft keyboard, deinitialize a processing capture
 * session, close an image reader, and push a Lottie animator's progress into the composition
 * layer. By default the branch polls a device auth dialog.
 */
package app.callbacks

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.camera.camera2.internal.ProcessingCaptureSession
import androidx.camera.core.SafeCloseImageReaderProxy
import app.callbacks2.BannerPageData
import app.compat.ContextServices
import app.tasks2.TaskState
import com.airbnb.lottie.LottieDrawable
import errors.ProviderException

class SessionTaskRunnable(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // pending is cleared before refresh, so refresh sees no pending value.
            0 -> (target as SessionState).also { it.pending = null; it.refresh() }
            1 -> (target as com.facebook.c_2).a()
            2 -> (target as BannerPageData).callback().onError(ProviderException("No provider data returned."))
            // released is set first so that releaseIfIdle sees the task as released.
            3 -> (target as TaskState).also { it.released = true; it.releaseIfIdle() }
            4 -> (target as View).let { v ->
                ContextServices.getSystemService(v.context, InputMethodManager::class.java)!!
                    .showSoftInput(v, InputMethodManager.SHOW_IMPLICIT)
            }

            5 -> (target as ProcessingCaptureSession).let { s ->
                androidx.camera.core.Logger.d("ProcessingCaptureSession", "== deInitSession (id=${s.mInstanceId})")
                s.mSessionProcessor.deInitSession()
            }

            6 -> (target as SafeCloseImageReaderProxy).safeClose()
            7 -> (target as LottieDrawable).also { d ->
                d.setProgressDrawLock.also { lock ->
                    d.compositionLayer?.let { layer ->
                        try {
                            // Taking setProgressDrawLock keeps this progress write from
                            // overlapping other holders of the same lock.
                            lock.acquire()
                            // This only runs while compositionLayer exists, and it updates the layer while
                            // holding the lock.
                            layer.setProgress(d.animator.getAnimatedValueAbsolute())
                        } catch (_: InterruptedException) {
                        } finally {
                            lock.release()
                        }
                    }
                }
            }
            else -> (target as com.facebook.login.DeviceAuthDialog).poll()
        }
    }
}
