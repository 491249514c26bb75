package login.facebook

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.j_2
import result.ActivityResult

internal class LoginResultHandler(
    private val loginManager: j_2,
    private val activity: FragmentActivity,
) : Function1<ActivityResult, Unit> {

    override fun invoke(result: ActivityResult) {
        // Only RESULT_OK reaches the callback manager, under the Login request code; any other
        // result, including cancel, finishes the activity.
        if (result.resultCode == Activity.RESULT_OK) {
            val callbackManager = loginManager.p()
            val requestCodeToHandle = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()
            callbackManager.i(requestCodeToHandle, result.resultCode, result.data)
        } else {
            activity.finish()
        }
    }
}
