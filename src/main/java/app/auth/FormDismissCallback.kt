package app.auth

import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Callback for handling consent form dismissal
 *
 * @param continuation Continuation to resume when the form is dismissed
 * @property manager The GoogleUmpManager instance
 */
class FormDismissCallback(
    private val manager: GoogleUmpManager,
    private val continuation: Continuation<Result<Unit>>
) : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(formError: FormError?) {
        // The form is cleared before resuming, so the resumed caller already sees
        // isConsentFormLoaded as false.
        manager.consentForm = null

        // Example: errorCode 2 with message "m" fails with "code: 2 (INTERNET_ERROR), m". A null
        // error means success.
        if (formError != null) {
            val exception = GoogleUmpManager.ConsentException(formError.errorCode, formError.message)
            continuation.resume(Result.failure(exception))
            return
        }

        continuation.resume(Result.success(Unit))
    }
}
