/*
 * Holds resume state for GoogleAuthManager.signOut. invokeSuspend stores the resumed value in
 * result, ORs Integer.MIN_VALUE into state and calls owner.signOut(this) again.
 */
package app.auth;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import coroutinesupport.Continuation2;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import results.Result;

import org.jetbrains.annotations.NotNull;

/** Continuation for Google sign-out. */
@DebugMetadata(c = "coin.identifier.app.managers.GoogleAuthManager", f = "GoogleAuthManager.kt", l = 66, m = "signOut-IoAF18A")
public final class GoogleSignOutContinuation extends Continuation2 {

    /** Owner manager. */
    public final GoogleAuthManager owner;

    /** Result slot. */
    public Object result;

    /** Continuation state. */
    public int state;

    public GoogleSignOutContinuation(GoogleAuthManager owner, Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    /** Resumes the sign-out flow and wraps the result. */
    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        Object outcome = owner.signOut(this);
        // Identity check against COROUTINE_SUSPENDED: the marker is returned bare so the caller
        // sees the suspension, and any other outcome is boxed in a Result.
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new Result(outcome);
    }
}
