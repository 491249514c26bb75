/*
 * Runs one of several deferred actions on a target object chosen by kind, casting target and arg
 * to the types that branch expects. Kinds 1 to 3 report a SequenceException to the target's
 * callback. Kind 4 loads a preview image into a video holder, and kind 5 completes a future with
 * whether the metering-repeating use case is attached. Any other kind hands an image reader to an
 * image listener. If target or arg do not have the types a kind expects, running it throws
 * ClassCastException.
 */
package app.callbacks

import androidx.camera.camera2.internal.Camera2CameraImpl
import app.callbacks2.BannerPageData
import app.dispatch.ConnectionPoolHolder
import app.dispatch.ResultCallbackOwner
import app.imagesource.ImageSource
import viewext.loadImageMiddle
import app.imaging.ImageReaderSource
import app.tasks.FutureAdapter
import app.video.VideoAdapter
import app.explore.ui.VideoImageLoader
import errors.ProviderException
import errors.SequenceException
import java.util.Objects

class ActionTaskRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val arg: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as CaptureRequest).apply {
                checkState(); Objects.requireNonNull<Any?>(null); Objects.requireNonNull(arg as androidx.camera.core.ImageProxy)
            }
            1 -> (target as ResultCallbackOwner)
                .callback().onError(arg as SequenceException)
            2 -> (target as BannerPageData).callback()
                .onError((arg as SequenceException?)
                    ?: ProviderException("Unexpected configuration error"))
            3 -> (target as ConnectionPoolHolder)
                .callback().onError(arg as SequenceException)
            4 -> (target as VideoAdapter.VideoHolder).let { holder ->
                holder.binding.run {
                    videoPreview.setBackgroundResource(2131099724)
                    videoPreview.loadImageMiddle(arg as ImageSource, VideoImageLoader(holder, this, null))
                }
            }
            5 -> (target as Camera2CameraImpl)
                .also { cam ->
                    val initialProcState = cam.mMeteringRepeatingSession
                    val setter = arg as FutureAdapter.ResultSetter<Any?>
                    // With no metering-repeating session there is no id to look up, so the future
                    // completes with false.
                    if (initialProcState == null) {
                        setter.set(false)
                    } else {
                        val deviceUseCaseId = Camera2CameraImpl.getMeteringRepeatingId(initialProcState)
                        // Otherwise the session's id is checked against the attach state; an
                        // attached id completes the future with true, a detached one with false.
                        setter.set(cam.mUseCaseAttachState.isUseCaseAttached(deviceUseCaseId))
                    }
                }
            else -> {
                // Every kind outside 0 to 5 reaches this branch.
                val owner = target as androidx.camera.core.AndroidImageReaderProxy
                (arg as ImageReaderSource.OnImageListener).onImageAvailable(owner)
            }
        }
    }
}
