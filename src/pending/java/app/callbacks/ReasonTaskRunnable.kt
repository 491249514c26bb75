/*
 * Runs one deferred step chosen by kind: refreshing a session, flushing EventStore for a given
 * reason, running an exception-manager task, or by default notifying player listeners of a player
 * event.
 */
package app.callbacks

import app.analytics.bridge.EventStore
import app.core3.PlayerHolder
import com.facebook.appevents.FlushReason
import com.qonversion.android.sdk.internal.logger.QExceptionManager
import crash.shield.CrashShield

class ReasonTaskRunnable(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as SessionState).refresh()
            1 -> (target as FlushReason).also { r ->
                if (!CrashShield.isReported(EventStore::class.java)) {
                    // Flush failures go to CrashShield, and once EventStore is marked reported
                    // further flushes here are skipped.
                    try { EventStore.flush(r) } catch (t: Throwable) { CrashShield.report(t, EventStore::class.java) }
                }
            }
            2 -> QExceptionManager.a(target as QExceptionManager)
            else -> (target as PlayerHolder).also { holder ->
                holder.owner.listeners.forEach { it.onPlayerEvent(holder.owner.instance) }
            }
        }
    }
}
