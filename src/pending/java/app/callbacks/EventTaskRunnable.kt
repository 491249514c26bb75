/*
 * Runs one deferred event-handling step chosen by kind. One branch removes an entry from a
 * session. Another buffers an app event and chooses between an immediate flush and a delayed one.
 * A third creates a SurfaceTexture-backed Surface for a camera surface request on the GL thread.
 * The rest pass a tracker's latest value to constraint listeners, report a playback-rate change to
 * player listeners, or by default run a stage item. The event branch shares EventStore's
 * collection, scheduled flush and executor with other code, and the surface branch writes its
 * texture back into the TaskState.
 */
package app.callbacks

import app.analytics.bridge.AccessTokenAppId
import app.analytics.bridge.AppEvent
import app.analytics.bridge.AppEventsSender
import app.analytics.bridge.EventStore
import app.core3.PlayerHolder
import app.pipeline.StageItem
import app.pipeline.StageRunner
import app.tasks2.SurfaceReleaseCallback
import app.tasks2.TaskState
import android.graphics.SurfaceTexture
import android.view.Surface
import androidx.camera.core.processing.util.GLUtils
import androidx.camera.core.SurfaceRequest
import com.facebook.appevents.AppEventsLogger.FlushBehavior
import com.facebook.appevents.FlushReason
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackRate
import work.constraints.ConstraintListener
import work.tracking.StateTracker
import java.util.concurrent.TimeUnit
import crash.shield.CrashShield

class EventTaskRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val arg: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as SessionState).entries.remove(arg as RemoteApiManagerImpl)
            1 -> (target as AccessTokenAppId).also { key ->
                val event = arg as AppEvent
                if (!CrashShield.isReported(EventStore::class.java)) {
                    try {
                        synchronized(EventStore.eventCollection) {
                            // Adding under the collection's lock keeps concurrent buffer writes
                            // apart; a key without a buffer drops the event through the safe call.
                            EventStore.eventCollection.bufferFor(key)?.add(event)
                        }
                        // If flush behavior is not EXPLICIT_ONLY and the threshold is, say, 100,
                        // the 101st buffered event flushes at once. Otherwise a flush is scheduled
                        // 15 seconds out unless one is already pending, so repeated events share
                        // one timer.
                        if (AppEventsSender.flushBehavior() != FlushBehavior.EXPLICIT_ONLY &&
                            EventStore.eventCollection.size() > EventStore.flushThreshold) {
                            EventStore.flush(FlushReason.EVENT_THRESHOLD)
                        } else if (EventStore.scheduledFlush == null) {
                            EventStore.scheduledFlush = EventStore.executor
                                .schedule(EventStore.flushTask, 15, TimeUnit.SECONDS)
                        }
                    } catch (t: Throwable) {
                        CrashShield.report(t, EventStore::class.java)
                    }
                }
            }
            2 -> (target as TaskState).also { transform ->
                transform.inputSurfaceCount++
                val surfaceRequest = arg as SurfaceRequest
                val gl = transform.renderer
                // Both checks throw unless the renderer is initialized and this code runs on its
                // GL thread, because the SurfaceTexture below binds a GL texture id.
                GLUtils.checkInitializedOrThrow(gl.initialized, true)
                GLUtils.checkGlThreadOrThrow(gl.glThread)
                val isNewSurfaceTexture = surfaceRequest.isPrimary
                // Primary requests use the primary texture id and all others the secondary id.
                val texId = if (isNewSurfaceTexture) gl.primaryTextureId else gl.secondaryTextureId
                val st = SurfaceTexture(texId)
                st.setDefaultBufferSize(
                    surfaceRequest.resolution.width,
                    surfaceRequest.resolution.height,
                )
                val surface = Surface(st)
                val result = SurfaceReleaseCallback(transform, st, surface)
                // The Surface goes to the requester together with a release callback that holds
                // both the texture and the surface.
                surfaceRequest.provideSurface(surface, transform.executor, result)
                // Only the secondary texture gets a frame listener, on the transform's handler, so
                // its new frames notify the transform; the primary one is only stored.
                if (isNewSurfaceTexture) {
                    transform.primaryTexture = st
                } else {
                    transform.secondaryTexture = st
                    st.setOnFrameAvailableListener(transform, transform.handler)
                }
            }
            3 -> for (callback in (target as List<*>))
                (callback as ConstraintListener).onConstraintChanged((arg as StateTracker).latestValue)
            4 -> (target as PlayerHolder).also { holder ->
                val rate = arg as PlaybackRate
                // Every listener on the owner hears the new rate along with the owner's player
                // instance.
                holder.owner.listeners.forEach { it.onPlaybackRateChange(holder.owner.instance, rate) }
            }
            else -> (target as StageRunner).execute(arg as StageItem)
        }
    }
}
