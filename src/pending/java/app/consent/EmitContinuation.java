package app.consent;

import Gf.J_2;

@qe.e_2(c = "coin.identifier.app.data.interactor.consent.UserConsentStatusInteractor$1$4", f = "UserConsentStatusInteractor.kt", l = {60}, m = "emit")
public final class EmitContinuation extends qe.c_2 {
    public J_2 collector;
    public Object result;
    public int label;
    public final ConsentCollector<Object> owner;

    public EmitContinuation(ConsentCollector<Object> owner, oe.b_2<? super EmitContinuation> continuation) {
        super((oe.b_2) continuation);

        this.owner = owner;
    }

    @Override public final Object invokeSuspend(Object value) {
        this.result = value;
        // Setting the sign bit marks this frame as resuming; the lower bits still hold the step to
        // continue from.
        this.label |= Integer.MIN_VALUE;

        return this.owner.showConsentFormIfNeeded(this);
    }
}
