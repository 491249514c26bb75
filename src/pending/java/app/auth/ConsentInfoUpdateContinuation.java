/*
 * Keeps resume state for GoogleUmpManager.requestConsentInfoUpdate. When resumed it stores the
 * value, sets the top state bit and re-enters that method with two null arguments plus itself. The
 * returned object is either the suspend marker, returned as is, or wrapped in a Result.
 * timeoutMillis is public and not written by this class.
 */
package app.auth;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import coroutinesupport.Continuation2;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import results.Result;

import org.jetbrains.annotations.NotNull;

/** Continuation for consent-info update. */
@DebugMetadata(c = "coin.identifier.app.managers.GoogleUmpManager", f = "GoogleUmpManager.kt", l = 63, m = "requestConsentInfoUpdate-0E7RQCE")
public final class ConsentInfoUpdateContinuation extends Continuation2 {

    /** Owner manager. */
    public final GoogleUmpManager owner;

    /** Result slot. */
    public Object result;

    /** Continuation state. */
    public int state;

    /** Value saved across suspension. */
    public long timeoutMillis;

    public ConsentInfoUpdateContinuation(GoogleUmpManager owner, Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    /** Resumes the consent-info flow and wraps the result. */
    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        Object outcome = owner.requestConsentInfoUpdate(null, null, this);
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new Result(outcome);
    }
}
