package app.auth;

import kotlin.Unit;

import results.Result;

import continuations.Continuation3;

import consent.ConsentForm;
import consent.ConsentFormLoadCallback;

// Consent form load callback
// Sets the held consent form and resumes
public final class ConsentFormLoadListener implements ConsentFormLoadCallback {

    // Continuation to resume
    public final Continuation3 continuation;

    // Outer manager
    public final GoogleUmpManager umpManager;

    public ConsentFormLoadListener(GoogleUmpManager umpManager, Continuation3 continuation) {
        this.umpManager = umpManager;
        this.continuation = continuation;
    }

    // Store the form, then resume
    @Override
    public final void onConsentFormLoadSuccess(ConsentForm consentForm) {
        // The form is stored before resuming, so code that runs after the resume already sees it
        // on umpManager.
        umpManager.consentForm = consentForm;
        Result.Companion companion = Result.companion;
        Unit unit = Unit.INSTANCE;
        Result result = new Result(unit);
        // Resumes with a success holding Unit; this callback only reports success.
        continuation.resumeWith(result);
    }
}
