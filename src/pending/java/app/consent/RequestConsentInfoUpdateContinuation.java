/*
 * Continuation state for the static UserConsentStatusInteractor.requestConsentInfoUpdate. Its
 * fields hold a mutex, an activity, a UMP manager and a saved value between suspension points.
 * invokeSuspend calls that method again with this object and passes its outcome back to the
 * caller.
 */
package app.consent;

import android.app.Activity;

import coin.identifier.core.utils.managers.IGoogleUmpManager;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlinx.coroutines.sync.Mutex;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.app.data.interactor.consent.UserConsentStatusInteractor", f = "UserConsentStatusInteractor.kt", l = {163, 70, 70, 75}, m = "requestConsentInfoUpdate-gIAlu-s")
public final class RequestConsentInfoUpdateContinuation extends ContinuationImpl {
    public Mutex consentInfo;
    public Activity activity;
    public IGoogleUmpManager umpManager;
    public Object savedValue;
    // The value this coroutine was resumed with, stored before the owner's method is called.
    public Object result;
    public int label;
    public final UserConsentStatusInteractor owner;

    public RequestConsentInfoUpdateContinuation(UserConsentStatusInteractor owner, ContinuationImpl continuation) {
        super(continuation);

        this.owner = owner;
    }

    @Override public final Object invokeSuspend(@NotNull Object value) {
        this.result = value;
        // Sets the sign bit of label and keeps its lower bits before this continuation goes back
        // to the owner's method.
        this.label |= Integer.MIN_VALUE;

        // The Activity argument is passed as null; this continuation is the last argument.
        value = UserConsentStatusInteractor.requestConsentInfoUpdate(this.owner, null, this);

        // The suspended marker passes through unwrapped; any other value is wrapped in Result before
        // returning.
        if (value == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return value;
        }

        return new Result<>(value);
    }
}
