package app.auth;

import com.facebook.internal.CallbackManagerImpl;

import coroutines.CancellableContinuation;

// Holds the Facebook callback manager and the pending continuation
public final class FacebookAuthHandler {

    /** The callback manager. */
    public final CallbackManagerImpl callbackManager;

    /** The pending continuation. */
    public final CancellableContinuation listener;

    /**
     * Both fields are final, so one handler serves a single pending continuation for its lifetime.
     */
    public FacebookAuthHandler(com.facebook.login.LoginManager loginManager, CallbackManagerImpl callbackManager,
            CancellableContinuation listener) {
        this.callbackManager = callbackManager;
        this.listener = listener;
    }
}
