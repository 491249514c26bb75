/*
 * Adapts an Android OutcomeReceiver to a continuation. Whichever of onResult or onError arrives
 * first resumes it, passing a result as it is and an error wrapped by Outcomes.failureOf.
 */
package app.compat;

import app.coroutines.Continuation2;
import app.outcome.Outcomes;
import app.support.PendingContinuation;

import android.os.OutcomeReceiver;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public final class ContinuationOutcomeReceiver<R, E extends Throwable> extends AtomicBoolean implements OutcomeReceiver<R, E> {
    @NotNull
    private final Continuation2<R> continuation;

    public ContinuationOutcomeReceiver(@NotNull PendingContinuation continuation) {
        super(false);
        this.continuation = continuation;
    }

    @Override
    public final void onError(@NotNull E throwable) {
        // compareAndSet from false to true lets only the first callback through, so onResult after
        // onError finds true and does nothing; resumeWith runs at most once.
        if (this.compareAndSet(false, true)) {
            Continuation2<R> target = this.continuation;
            target.resumeWith(Outcomes.failureOf(throwable));
        }

    }

    @Override
    public final void onResult(R result) {
        if (this.compareAndSet(false, true)) {
            Continuation2<R> target = this.continuation;
            target.resumeWith(result);
        }

    }

    @Override
    @NotNull
    public final String toString() {
        return "ContinuationOutcomeReceiver(outcomeReceived = " + this.get() + ")";
    }
}
