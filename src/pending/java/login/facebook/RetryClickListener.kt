/*
 * Dialog click listener that swaps the c_2 dialog's content for the view returned by q(false),
 * then passes the stored t to x only when t is non-null.
 */
package login.facebook

import android.content.DialogInterface
import com.facebook.login.c_2

internal class RetryClickListener(
    private val loginFragment: c_2
) : DialogInterface.OnClickListener {

    override fun onClick(
        dialogInterface: DialogInterface,
        which: Int
    ) {
        val progressView = loginFragment.q(false)
        loginFragment.dialog?.setContentView(progressView)

        val request = loginFragment.t
        if (request != null) {
            loginFragment.x(request)
        }
    }
}
