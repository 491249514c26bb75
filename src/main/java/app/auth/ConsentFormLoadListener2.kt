/*
 * Reports a failed consent-form load by resuming the given continuation with a failed Result that
 * wraps a ConsentException built from the UMP error code and message.
 */
package app.auth

import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ConsentFormLoadListener2(
    private val continuation: Continuation<Result<Unit>>
) : UserMessagingPlatform.OnConsentFormLoadFailureListener {
    override fun onConsentFormLoadFailure(formError: FormError) {
        continuation.resume(
            Result.failure(GoogleUmpManager.ConsentException(formError.errorCode, formError.message))
        )
    }
}
