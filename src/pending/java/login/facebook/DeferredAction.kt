package login.facebook

import android.os.Bundle
import android.view.Window
import androidx.fragment.app.FragmentActivity
import app.navigation2.createInsetsController
import app.telemetry.SdkException
import com.facebook.login.LoginClient
import com.facebook.login.CustomTabLoginMethodHandler
import com.google.android.material.textfield.TextInputEditText

/**
 * Kind 0 completes a Facebook login request with the given values; any other kind
 * runs the insets controller created for the given activity, window and edit text.
 */
internal class DeferredAction(
    private val target: Any,
    private val arg1: Any?,
    private val arg2: Any?,
    private val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            // Casts must match kind: kind 0 expects CustomTabLoginMethodHandler, LoginClient.Request
            // and Bundle, or it throws ClassCastException.
            0 -> {
                val handler: CustomTabLoginMethodHandler = target as CustomTabLoginMethodHandler
                val request: LoginClient.Request = arg1 as LoginClient.Request
                val results: Bundle = arg2 as Bundle
                // An SdkException from processCodeExchange or from onComplete itself reports through
                // onComplete with null results.
                try {
                    handler.processCodeExchange(request, results)
                    handler.onComplete(request, results, null)
                } catch (ex: SdkException) {
                    handler.onComplete(request, null, ex)
                }
            }

            else -> createInsetsController(
                target as FragmentActivity,
                arg1 as Window,
                arg2 as TextInputEditText
            ).show()
        }
    }
}
