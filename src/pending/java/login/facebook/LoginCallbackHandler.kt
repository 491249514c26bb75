/*
 * Routes a GraphResponse for the held c_2: nothing happens while e.get() is true; a non-null
 * response.c is dispatched on its numeric c to v, r, x or s; otherwise the token fields in
 * response.b go to t, with JSON failures reported through s.
 */
package login.facebook

import app.telemetry.SdkException
import com.facebook.GraphResponse
import com.facebook.g_2
import com.facebook.login.c_2
import devicerequests.DeviceRequests
import org.json.JSONException
import org.json.JSONObject

internal class LoginCallbackHandler(
    private val loginFragment: c_2
) : g_2.b_2 {

    override fun b(response: GraphResponse) {
        // While e.get() is true, every response is dropped with no call on the c_2.
        if (loginFragment.e.get()) {
            return
        }

        val error = response.c
        if (error != null) {
            val code = error.c
            when (code) {
                1349174,
                1349172,
                    -> {
                    loginFragment.v()
                }

                1349152 -> {
                    val progress = loginFragment.q
                    if (progress != null) {
                        DeviceRequests.cleanUp(progress.b)
                    }

                    // A non-null t goes to x; a null one falls back to r.
                    val waitingAccountInfo = loginFragment.t
                    if (waitingAccountInfo != null) {
                        loginFragment.x(waitingAccountInfo)
                    } else {
                        loginFragment.r()
                    }
                }

                1349173 -> {
                    loginFragment.r()
                }

                else -> {
                    // Codes not listed still reach s, with a new SdkException when the error's r
                    // is null.
                    val exception = error.r ?: SdkException()
                    loginFragment.s(exception)
                }
            }
        } else {
            try {
                // A null b becomes an empty object, so getString throws JSONException and the
                // failure reaches s instead of a null crash.
                val json = response.b ?: JSONObject()
                val token = json.getString("access_token")
                val expiration = json.getLong("expires_in")
                val dataAccessExpiration = json.optLong("data_access_expiration_time")
                loginFragment.t(token, expiration, dataAccessExpiration)
            } catch (e: JSONException) {
                val exception = SdkException(e)
                loginFragment.s(exception)
            }
        }
    }
}
