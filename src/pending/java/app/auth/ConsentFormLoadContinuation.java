/*
 * Lets GoogleUmpManager.loadConsentForm resume. invokeSuspend records the value, marks state and
 * calls loadConsentForm with this object as its only argument. timeoutMillis is public and is
 * never set by this class.
 */
package app.auth;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import coroutinesupport.Continuation2;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import results.Result;

import org.jetbrains.annotations.NotNull;

/** Continuation for consent-form load. */
@DebugMetadata(c = "coin.identifier.app.managers.GoogleUmpManager", f = "GoogleUmpManager.kt", l = 86, m = "loadConsentForm-IoAF18A")
public final class ConsentFormLoadContinuation extends Continuation2 {

    /** Owner manager. */
    public final GoogleUmpManager owner;

    /** Result slot. */
    public Object result;

    /** Continuation state. */
    public int state;

    /** Value saved across suspension. */
    public long timeoutMillis;

    public ConsentFormLoadContinuation(GoogleUmpManager owner, Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    /** Resumes the form-load flow and wraps the result. */
    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Sets bit 31 only; repeating it changes nothing, so -2147483648 stays -2147483648.
        this.state |= Integer.MIN_VALUE;
        Object outcome = owner.loadConsentForm(this);
        // The suspend marker is compared by identity and returned bare; other outcomes go into a
        // Result.
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new Result(outcome);
    }
}
