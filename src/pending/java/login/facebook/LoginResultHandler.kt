/*
 * Handles an activity result for a Facebook login: on RESULT_OK it forwards the code and intent to
 * the LoginFragment's loginClient under the Login request code offset, and on any other result it
 * finishes the activity.
 */
package login.facebook

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginFragment
import result.ActivityResult

internal class LoginResultHandler(
    private val loginManager: LoginFragment,
    private val activity: FragmentActivity,
) : Function1<ActivityResult, Unit> {

    override fun invoke(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val callbackManager = loginManager.loginClient
            val requestCodeToHandle = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()
            callbackManager.onActivityResult(requestCodeToHandle, result.resultCode, result.data)
        } else {
            activity.finish()
        }
    }
}
