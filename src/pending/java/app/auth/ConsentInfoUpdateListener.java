package app.auth;

import coin.identifier.core.utils.managers.IGoogleUmpManager;

import com.google.android.ump.ConsentInformation;

import results.Result;

import continuations.Continuation3;

// Consent info update listener
// Resumes with the current consent status
public final class ConsentInfoUpdateListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {

    // Continuation to resume
    public final Continuation3 continuation;

    // Outer manager
    public final GoogleUmpManager umpManager;

    public ConsentInfoUpdateListener(GoogleUmpManager umpManager, Continuation3 continuation) {
        this.continuation = continuation;
        this.umpManager = umpManager;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        Result.Companion companion = Result.companion;

        // The status is read when the success callback fires, not when the update was requested.
        IGoogleUmpManager.ConsentStatus consentStatus = umpManager.getConsentStatus();

        Result result = new Result(consentStatus);
        // Resumes with a success carrying that status; this listener never reports a failure.
        continuation.resumeWith(result);
    }
}
