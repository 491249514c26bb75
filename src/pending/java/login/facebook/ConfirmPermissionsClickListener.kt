/*
 * Dialog click listener that ignores which button was pressed and passes the stored user id,
 * c_2.b_2 permissions, access token and two nullable expiration dates to the c_2's p method.
 */
package login.facebook

import android.content.DialogInterface
import com.facebook.login.c_2
import java.util.Date

internal class ConfirmPermissionsClickListener(
    private val loginFragment: c_2,
    private val userId: String,
    private val permissions: c_2.b_2,
    private val accessToken: String,
    private val expirationTime: Date?,
    private val dataAccessExpirationTime: Date?
) : DialogInterface.OnClickListener {

    override fun onClick(
        dialogInterface: DialogInterface,
        which: Int
    ) {
        loginFragment.p(userId, permissions, accessToken, expirationTime, dataAccessExpirationTime)
    }
}
