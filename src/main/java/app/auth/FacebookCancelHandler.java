package app.auth;

import com.facebook.internal.CallbackManagerImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import timber.log.Timber;

// Handles cancellation of the Facebook login: logs it and passes the callback manager on
public final class FacebookCancelHandler implements Function1<Throwable, Unit> {

    /** The callback manager. */
    public final CallbackManagerImpl callbackManager;

    public FacebookCancelHandler(com.facebook.login.LoginManager loginManager, CallbackManagerImpl callbackManager) {
        this.callbackManager = callbackManager;
    }

    @Override
    public final Unit invoke(Throwable p) {
        // Logs before handing the callback manager on. Any argument, null included, is accepted: p
        // is never read, and the result is always Unit.
        Timber.Forest lb = Timber.Forest;
        lb.tag("FacebookAuthManager");
        lb.d("FacebookCallbackManager: Canceled");
        com.facebook.login.LoginManager.getInstance().unregisterCallback(this.callbackManager);
        return Unit.INSTANCE;
    }
}
