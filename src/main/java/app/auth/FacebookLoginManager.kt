/*
 * Wraps the Facebook SDK's callback-based login in a suspending call that returns a Firebase
 * AuthCredential inside a Result. The current activity must be an ActivityResultRegistryOwner, or
 * the call fails at once. Each attempt creates its own callback manager and hands the continuation
 * to FacebookAuthHandler, so the call stays suspended until that continuation is resumed.
 */
package app.auth

import androidx.activity.result.ActivityResultRegistryOwner
import billing.ActivityProvider
import com.google.firebase.auth.AuthCredential
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginManager
import kotlinx.coroutines.suspendCancellableCoroutine

class FacebookLoginManager(private val activityProvider: ActivityProvider) {

    suspend fun launchFacebookLogin() : Result<AuthCredential> {
        val activityResultRegistryOwner = activityProvider.activity as? ActivityResultRegistryOwner
        if(activityResultRegistryOwner == null){
            return Result.failure(NullPointerException("No activity to provide"))
        }else{
            // runCatching turns any exception from the login, including a cancellation, into a
            // failed Result instead of letting it propagate.
            return runCatching { loginWithFacebook(activityResultRegistryOwner) }
        }
    }
    private suspend fun loginWithFacebook(registryOwner: ActivityResultRegistryOwner): AuthCredential =
        suspendCancellableCoroutine { continuation ->
            val loginManager = LoginManager.getInstance()
            val callbackManager = CallbackManagerImpl()
            loginManager.registerCallback(
                callbackManager,
                FacebookAuthHandler(loginManager, callbackManager, continuation)
            )
            loginManager.logIn(registryOwner, callbackManager, listOf("public_profile", "email"))
            // This is registered after logIn starts, so a cancelled coroutine gives
            // FacebookCancelHandler the same manager and callback manager used for this attempt.
            continuation.invokeOnCancellation(FacebookCancelHandler(loginManager, callbackManager))
        }

}
