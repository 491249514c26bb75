package app.auth

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FacebookAuthProvider
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import timber.log.Timber

// Holds the Facebook callback manager and the pending continuation
class FacebookAuthHandler(
    private val loginManager: LoginManager,
    /** The callback manager. */
    val callbackManager: CallbackManagerImpl,
    /** The pending continuation. */
    val listener: CancellableContinuation<AuthCredential>,
) : FacebookCallback<LoginResult> {

    /**
     * Both fields are final, so one handler serves a single pending continuation for its lifetime; each
     * outcome unregisters it from the login manager.
     */
    override fun onSuccess(result: LoginResult) {
        loginManager.unregisterCallback(callbackManager)
        listener.resume(FacebookAuthProvider.getCredential(result.accessToken.token))
    }

    override fun onCancel() {
        Timber.tag("FacebookAuthManager").d("FacebookCallback: onCancel")
        loginManager.unregisterCallback(callbackManager)
        listener.resumeWithException(CancellationException("Facebook login was cancelled"))
    }

    override fun onError(error: FacebookException) {
        loginManager.unregisterCallback(callbackManager)
        listener.resumeWithException(error)
    }
}
