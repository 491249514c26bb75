package app.auth

import com.google.android.ump.ConsentInformation
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

// Consent info update listener
// Resumes once the consent status is known
class ConsentInfoUpdateListener(
    // Outer manager
    val umpManager: GoogleUmpManager,
    // Continuation to resume
    val continuation: Continuation<Result<Unit>>,
) : ConsentInformation.OnConsentInfoUpdateSuccessListener {

    override fun onConsentInfoUpdateSuccess() {
        // The status is read by the caller after this resume, so it sees the updated value.
        // Resumes with a success; this listener never reports a failure.
        continuation.resume(Result.success(Unit))
    }
}
