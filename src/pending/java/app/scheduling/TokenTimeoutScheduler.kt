package app.scheduling

import U1.c_2
import app.runnable.TokenRunnable
import app.work2.AppToken
import app.work2.Launcher
import java.util.concurrent.TimeUnit

class TokenTimeoutScheduler(
    private val scheduler: c_2,
    private val launcher: Launcher
) {
    /**
     * 90 minutes, which is 5,400,000 ms.
     */
    private val timeoutMillis = TimeUnit.MINUTES.toMillis(90)
    private val lock = Any()
    private val pendingRunnables = mutableMapOf<AppToken, Runnable>()

    /**
     * Removes the pending timeout runnable for [token] and cancels it, if there is one.
     */
    fun cancel(token: AppToken) {
        // Only the map access is locked. The call on the scheduler runs after the lock is
        // released.
        val runnable = synchronized(lock) {
            pendingRunnables.remove(token)
        }
        if (runnable != null) {
            scheduler.a(runnable)
        }
    }

    /**
     * Schedules a timeout runnable for [token] to run after [timeoutMillis].
     */
    fun schedule(token: AppToken) {
        val runnable = TokenRunnable(1, this, token)
        synchronized(lock) {
            // Scheduling the same token again replaces the stored runnable, so cancel reaches only
            // the latest one.
            pendingRunnables.put(token, runnable)
        }
        scheduler.b(runnable, timeoutMillis)
    }
}
