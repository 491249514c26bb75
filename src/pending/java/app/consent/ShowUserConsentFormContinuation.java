/*
 * Continuation state for UserConsentStatusInteractor.showUserConsentForm, with a Mutex and an
 * Activity kept beside the resume value and label. invokeSuspend stores the resume value, sets the
 * sign bit of label and calls showUserConsentForm with this object.
 */
package app.consent;

import android.app.Activity;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlinx.coroutines.sync.Mutex;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.app.data.interactor.consent.UserConsentStatusInteractor", f = "UserConsentStatusInteractor.kt", l = {163, 114, 116}, m = "showUserConsentForm-IoAF18A")
public final class ShowUserConsentFormContinuation extends ContinuationImpl {
    // This class never assigns these fields, so both start as null.
    public Mutex consentInfo;
    public Activity activity;
    public Object result;
    public int label;
    public final UserConsentStatusInteractor owner;

    public ShowUserConsentFormContinuation(UserConsentStatusInteractor owner, ContinuationImpl continuation) {
        super(continuation);

        this.owner = owner;
    }

    @Override public final Object invokeSuspend(@NotNull Object value) {
        this.result = value;
        this.label |= Integer.MIN_VALUE;

        // Only this continuation is passed; the outcome is checked for the suspension marker
        // below.
        value = this.owner.showUserConsentForm(this);

        // The suspended marker is returned unwrapped; a finished value is wrapped in Result.
        if (value == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return value;
        }

        return new Result<>(value);
    }
}
