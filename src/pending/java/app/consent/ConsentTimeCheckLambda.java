package app.consent;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import le.p_2;

import kotlin.qe.i_2;

@qe.e_2(c = "coin.identifier.app.data.interactor.consent.UserConsentStatusInteractor$showUserConsentFormIfRequired$consentInfoReceivedTime$1$1", f = "UserConsentStatusInteractor.kt", l = {}, m = "invokeSuspend")
public final class ConsentTimeCheckLambda extends i_2 implements Function2 {
    public boolean value;

    public ConsentTimeCheckLambda() {
        super(0);
        // Always throws.
        throw null;
    }

    // Each call builds a fresh instance through create, so separate calls never share the value
    // field.
    @Override public final Object invoke(Object input, Object completion) {
        Boolean flag = (Boolean) input;

        return ((ConsentTimeCheckLambda) (Object) create(flag, (oe.b_2) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override public final oe.b_2<Unit> create(Object input, oe.b_2<?> completion) {
        // Arity 2 matches the two arguments of Function2.
        ConsentTimeCheckLambda lambda = new ConsentTimeCheckLambda(2, completion);
        // Unboxing here throws NullPointerException if input is null.
        lambda.value = (Boolean) input;

        return (oe.b_2<Unit>) (oe.b_2) lambda;
    }

    @Override public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        p_2.b(result);

        // Returns the captured flag unchanged; this body has no suspension points.
        return this.value;
    }

    public ConsentTimeCheckLambda(int arity, oe.b_2 completion) {
        super(arity, completion);
    }
}
