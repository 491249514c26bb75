/*
 * Holds resume state for GoogleUmpManager.showConsentForm. It also has a public form slot for a
 * ConsentForm that this class never sets. invokeSuspend stores the resumed value, marks the top
 * bit of state and calls showConsentForm(null, this).
 */
package app.auth;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import coroutinesupport.Continuation2;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import results.Result;

import org.jetbrains.annotations.NotNull;

import consent.ConsentForm;

/** Continuation for consent-form display. */
@DebugMetadata(c = "coin.identifier.app.managers.GoogleUmpManager", f = "GoogleUmpManager.kt", l = 104, m = "showConsentForm-gIAlu-s")
public final class ShowConsentFormContinuation extends Continuation2 {

    /** Owner manager. */
    public final GoogleUmpManager owner;

    /** Consent form. */
    public ConsentForm form;

    /** Result slot. */
    public Object result;

    /** Continuation state. */
    public int state;

    public ShowConsentFormContinuation(GoogleUmpManager owner, Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    /** Resumes the display flow and wraps the result. */
    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        Object outcome = owner.showConsentForm(null, this);
        // Returns COROUTINE_SUSPENDED itself when the owner suspends; otherwise it wraps the
        // outcome in a Result.
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new Result(outcome);
    }
}
