package app.auth

import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Callback for handling consent form show results
 *
 * @param continuation Continuation to resume when the form show operation completes
 * @property manager The GoogleUmpManager instance
 */
class FormShowCallback(
    private val manager: GoogleUmpManager,
    private val continuation: Continuation<Result<Unit>>
) : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(formError: FormError?) {
        // The form is cleared whether or not showing failed, so even a failed show requires
        // loading again.
        manager.consentForm = null

        // Example: errorCode 3 yields "code: 3 (INVALID_OPERATION), <message>". Any code outside
        // 1..4 reads UNKNOWN.
        if (formError != null) {
            continuation.resume(
                Result.failure(
                    GoogleUmpManager.ConsentException(
                        formError.errorCode,
                        formError.message
                    )
                )
            )
        } else {
            continuation.resume(Result.success(Unit))
        }
    }
}
