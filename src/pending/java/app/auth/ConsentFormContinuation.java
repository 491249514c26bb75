/*
 * Carries the resume point for GoogleUmpManager.loadAndShowConsentFormIfRequired; the owner is
 * fixed at construction and the completion goes to the Continuation2 base. On resume the incoming
 * value is stored in result, then the owner method is called again with a null first argument and
 * this object.
 */
package app.auth;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import coroutinesupport.Continuation2;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import results.Result;

import org.jetbrains.annotations.NotNull;

/** Continuation for consent-form requirement. */
@DebugMetadata(c = "coin.identifier.app.managers.GoogleUmpManager", f = "GoogleUmpManager.kt", l = 120, m = "loadAndShowConsentFormIfRequired-gIAlu-s")
public final class ConsentFormContinuation extends Continuation2 {

    /** Owner manager. */
    public final GoogleUmpManager owner;

    /** Result slot. */
    public Object result;

    /** Continuation state. */
    public int state;

    public ConsentFormContinuation(GoogleUmpManager owner, Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    /** Resumes the loading flow and wraps the result. */
    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        Object outcome = owner.loadAndShowConsentFormIfRequired(null, this);
        // COROUTINE_SUSPENDED passes through unchanged; anything else, including null, is wrapped
        // in a new Result.
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new Result(outcome);
    }
}
