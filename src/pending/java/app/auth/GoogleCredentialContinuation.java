/*
 * Holds resume state for GoogleAuthManager.getCredentials. owner, set in the constructor, is the
 * object re-entered on resume; manager is a separate public slot this class never writes.
 * invokeSuspend stores the value, flags state and calls owner.getCredentials(this), returning the
 * suspend marker as is or the outcome inside a Result.
 */
package app.auth;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import coroutinesupport.Continuation2;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import results.Result;

import org.jetbrains.annotations.NotNull;

/** Continuation for Google credential extraction. */
@DebugMetadata(c = "coin.identifier.app.managers.GoogleAuthManager", f = "GoogleAuthManager.kt", l = 39, m = "getAuthCredential-IoAF18A")
public final class GoogleCredentialContinuation extends Continuation2 {

    /** Owner manager. */
    public final GoogleAuthManager owner;

    /** Saved manager reference. */
    public GoogleAuthManager manager;

    /** Result slot. */
    public Object result;

    /** Continuation state. */
    public int state;

    public GoogleCredentialContinuation(GoogleAuthManager owner, Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    /** Resumes the credential flow and wraps the result. */
    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Only bit 31 changes, so state 2 becomes -2147483646.
        this.state |= Integer.MIN_VALUE;
        Object outcome = owner.getCredentials(this);
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new Result(outcome);
    }
}
