/*
 * Forwards an activity result code and intent, together with the stored FacebookAuthHandler, to
 * the b method of the held n_2 object.
 */
package login.facebook

import android.content.Intent
import app.auth.FacebookAuthHandler
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.n_2

internal class ActivityResultCallback(
    private val loginFragment: n_2,
    private val request: FacebookAuthHandler?
) : CallbackManagerImpl.a_2 {

    override fun a(
        resultCode: Int,
        data: Intent?
    ) {
        loginFragment.b(resultCode, data, request)
    }
}
