/*
 * Passes an activity result code and intent to the n_2's b method with a null request.
 */
package login.facebook

import android.content.Intent
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.n_2

internal class ActivityResultNoRequest(
    private val loginFragment: n_2
) : CallbackManagerImpl.a_2 {

    override fun a(
        resultCode: Int,
        data: Intent?
    ) {
        loginFragment.b(resultCode, data, null)
    }
}
