/*
 * Reports a failed consent-information update by resuming the given continuation with a failed
 * Result that carries a ConsentException built from the UMP error code and message.
 */
package app.auth

import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ConsentInfoUpdateListener2(
    private val continuation: Continuation<Result<Unit>>
) :
    ConsentInformation.OnConsentInfoUpdateFailureListener {
    override fun onConsentInfoUpdateFailure(formError: FormError) {
        continuation.resume(
            Result.failure(GoogleUmpManager.ConsentException(formError.errorCode, formError.message))
        )
    }
}
