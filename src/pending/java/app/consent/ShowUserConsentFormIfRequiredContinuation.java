/*
 * Continuation state for UserConsentStatusInteractor.showUserConsentFormIfRequired, with two long
 * fields beside the resume value and label. invokeSuspend records the resume value, sets the sign
 * bit of label and calls the owner's method with this object. It returns a suspension marker as is
 * and wraps a finished value in Result.
 */
package app.consent;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.app.data.interactor.consent.UserConsentStatusInteractor", f = "UserConsentStatusInteractor.kt", l = {99, 102, 103}, m = "showUserConsentFormIfRequired-gIAlu-s")
public final class ShowUserConsentFormIfRequiredContinuation extends ContinuationImpl {
    // This class never assigns either long, so both start at 0.
    public long consentReceivedTimeHigh;
    public long consentReceivedTimeLow;
    public Object result;
    public int label;
    public final UserConsentStatusInteractor owner;

    public ShowUserConsentFormIfRequiredContinuation(UserConsentStatusInteractor owner, ContinuationImpl continuation) {
        super(continuation);

        this.owner = owner;
    }

    @Override public final Object invokeSuspend(@NotNull Object value) {
        this.result = value;
        this.label |= Integer.MIN_VALUE;

        // The long argument is passed as 0 on this call, with this continuation last.
        value = this.owner.showUserConsentFormIfRequired(0L, this);

        // The suspended marker is returned unwrapped; only a finished value gets wrapped in Result.
        if (value == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return value;
        }

        return new Result<>(value);
    }
}
