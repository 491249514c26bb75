/*
 * Timer task that clears the pending scheduled flush and requests a flush with reason TIMER unless
 * the flush behavior is explicit-only.
 */
package app.analytics.bridge;

import com.facebook.appevents.AppEventsLogger$FlushBehavior;
import com.facebook.appevents.FlushReason;

import crash.shield.CrashShield;

public final class FlushTimerRunnable implements Runnable {
    @Override
    public final void run() {
        if (!CrashShield.isReported(SetLocationCountryContinuation.class)) {
            try {
                SetLocationCountryContinuation.scheduledFlush = null;
                String tag = EventsLoggerImpl.TAG;
                // Under EXPLICIT_ONLY, the timer only clears scheduledFlush and leaves flushing to
                // explicit calls. Failures go to CrashShield.
                if (EventsLoggerImpl.Companion.getFlushBehavior() != AppEventsLogger$FlushBehavior.EXPLICIT_ONLY) {
                    SetLocationCountryContinuation.flush(FlushReason.TIMER);
                }
            } catch (Throwable e) {
                CrashShield.report(e, SetLocationCountryContinuation.class);
            }
        }
    }
}
