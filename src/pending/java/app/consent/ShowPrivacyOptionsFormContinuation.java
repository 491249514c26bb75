/*
 * Continuation state for UserConsentStatusInteractor.showPrivacyOptionsForm. It stores the resume
 * value and a label. invokeSuspend calls the owner's method again with this object, passes a
 * suspension marker straight back and wraps any finished value in Result.
 */
package app.consent;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.app.data.interactor.consent.UserConsentStatusInteractor", f = "UserConsentStatusInteractor.kt", l = {137}, m = "showPrivacyOptionsForm-IoAF18A")
public final class ShowPrivacyOptionsFormContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    // The interactor whose showPrivacyOptionsForm is called on each resume.
    public final UserConsentStatusInteractor owner;

    public ShowPrivacyOptionsFormContinuation(UserConsentStatusInteractor owner, ContinuationImpl continuation) {
        super(continuation);

        this.owner = owner;
    }

    @Override public final Object invokeSuspend(@NotNull Object value) {
        this.result = value;
        // Sets the sign bit on label and keeps its lower bits.
        this.label |= Integer.MIN_VALUE;

        value = this.owner.showPrivacyOptionsForm(this);

        // The suspended marker is returned as is; only a finished value gets wrapped in Result.
        if (value == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return value;
        }

        return new Result<>(value);
    }
}
