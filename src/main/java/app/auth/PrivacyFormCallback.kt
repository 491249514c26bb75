package app.auth

import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Callback for handling privacy options form dismissal
 *
 * @param continuation Continuation to resume when the privacy form is dismissed
 */
class PrivacyFormCallback(
    private val continuation: Continuation<Result<Unit>>
) : ConsentForm.OnConsentFormDismissedListener {
    /**
     * Unlike the other dismiss callbacks, this one holds no manager and clears no form. The
     * dismissal only completes the privacy options call.
     */
    override fun onConsentFormDismissed(formError: FormError?) {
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
