package app.auth

import com.google.android.ump.ConsentForm
import com.google.android.ump.UserMessagingPlatform
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

// Consent form load callback
// Sets the held consent form and resumes
class ConsentFormLoadListener(
    // Outer manager
    val umpManager: GoogleUmpManager,
    // Continuation to resume
    val continuation: Continuation<Result<Unit>>,
) : UserMessagingPlatform.OnConsentFormLoadSuccessListener {

    // Store the form, then resume
    override fun onConsentFormLoadSuccess(consentForm: ConsentForm) {
        // The form is stored before resuming, so code that runs after the resume already sees it
        // on umpManager.
        umpManager.consentForm = consentForm
        // Resumes with a success holding Unit; this callback only reports success.
        continuation.resume(Result.success(Unit))
    }
}
