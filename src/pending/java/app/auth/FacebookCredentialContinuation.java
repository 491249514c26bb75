/*
 * Holds resume state for FacebookLoginManager.launchFacebookLogin, with the manager fixed at
 * construction and the completion handed to the Continuation2 base. invokeSuspend saves the
 * resumed value in result, sets the high bit of state and calls launchFacebookLogin with this
 * object.
 */
package app.auth;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import coroutinesupport.Continuation2;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import results.Result;

import org.jetbrains.annotations.NotNull;

/** Continuation for Facebook credential extraction. */
@DebugMetadata(c = "coin.identifier.app.managers.FacebookAuthManager", f = "FacebookAuthManager.kt", l = 27, m = "getAuthCredential-IoAF18A")
public final class FacebookCredentialContinuation extends Continuation2 {

    /** Owner manager. */
    public final FacebookLoginManager manager;

    /** Result slot. */
    public Object result;

    /** Continuation state. */
    public int state;

    public FacebookCredentialContinuation(FacebookLoginManager manager, Continuation2 completion) {
        super(completion);
        this.manager = manager;
    }

    /** Resumes the launch flow and wraps the result. */
    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        Object outcome = manager.launchFacebookLogin(this);
        // The suspend marker is compared by identity and returned unwrapped; any other value
        // becomes new Result(outcome).
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new Result(outcome);
    }
}
