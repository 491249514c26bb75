package app.consent;

import android.app.Activity;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import le.o_2;

import org.jetbrains.annotations.NotNull;

@qe.e_2(c = "coin.identifier.app.data.interactor.consent.UserConsentStatusInteractor", f = "UserConsentStatusInteractor.kt", l = {163, 114, 116}, m = "showUserConsentForm-IoAF18A")
public final class ShowUserConsentFormContinuation extends qe.c_2 {
    // Kept on the frame so they survive each suspension between steps.
    public Pf.a_2 consentInfo;
    public Activity activity;
    public Object result;
    public int label;
    public final UserConsentStatusInteractor owner;

    public ShowUserConsentFormContinuation(UserConsentStatusInteractor owner, qe.c_2 continuation) {
        super(continuation);

        this.owner = owner;
    }

    @Override public final Object invokeSuspend(@NotNull Object value) {
        this.result = value;
        // Sign bit flags a resumption; the lower bits keep the step number.
        this.label |= Integer.MIN_VALUE;

        value = this.owner.refreshConsentStatus(this);

        // The suspended marker is returned unwrapped; a finished value is wrapped in o_2.
        if (value == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return value;
        }

        return new o_2<>(value);
    }
}
