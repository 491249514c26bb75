/*
 * Holds resume state for GoogleUmpManager.showPrivacyOptionsForm, with the owner fixed at
 * construction and the completion handed to Continuation2. On resume it keeps the value in result,
 * flags state and calls showPrivacyOptionsForm with a null first argument and itself.
 */
package app.auth;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import coroutinesupport.Continuation2;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import results.Result;

import org.jetbrains.annotations.NotNull;

/** Continuation for privacy-options display. */
@DebugMetadata(c = "coin.identifier.app.managers.GoogleUmpManager", f = "GoogleUmpManager.kt", l = 136, m = "showPrivacyOptionsForm-gIAlu-s")
public final class PrivacyOptionsFormContinuation extends Continuation2 {

    /** Owner manager. */
    public final GoogleUmpManager owner;

    /** Result slot. */
    public Object result;

    /** Continuation state. */
    public int state;

    public PrivacyOptionsFormContinuation(GoogleUmpManager owner, Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    /** Resumes the privacy-options flow and wraps the result. */
    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        Object outcome = owner.showPrivacyOptionsForm(null, this);
        // The suspend marker goes back unwrapped; other outcomes, null included, go into a new
        // Result.
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new Result(outcome);
    }
}
