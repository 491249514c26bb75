/*
 * Holds the paused state of a suspended emit step. When resumed, invokeSuspend saves the value,
 * flags the frame as resuming, and hands the frame back to the owner's showConsentFormIfNeeded so
 * it continues from the stored label.
 */
package app.consent;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "coin.identifier.app.data.interactor.consent.UserConsentStatusInteractor$1$4", f = "UserConsentStatusInteractor.kt", l = {60}, m = "emit")
public final class EmitContinuation extends ContinuationImpl {
    public CoroutineScope collector;
    public Object result;
    public int label;
    public final ConsentCollector<Object> owner;

    public EmitContinuation(ConsentCollector<Object> owner, Continuation<? super EmitContinuation> continuation) {
        super((Continuation) continuation);

        this.owner = owner;
    }

    @Override public final Object invokeSuspend(Object value) {
        this.result = value;
        // Setting the sign bit marks this frame as resuming; the lower bits still hold the step to
        // continue from.
        this.label |= Integer.MIN_VALUE;

        // This frame is passed rather than a new one, so the callee reads label and result to
        // resume instead of restarting. Its return, including any suspended marker, goes back
        // unwrapped.
        return this.owner.showConsentFormIfNeeded(this);
    }
}
