/*
 * A two-argument suspend lambda that hands back the Boolean it is created with. invoke casts its
 * first argument to Boolean and passes it, with the continuation, to create. create builds a fresh
 * instance that stores the flag, and invokeSuspend is then run on that instance. invokeSuspend
 * rethrows a failed result and otherwise returns the stored flag.
 */
package app.consent;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(c = "coin.identifier.app.data.interactor.consent.UserConsentStatusInteractor$showUserConsentFormIfRequired$consentInfoReceivedTime$1$1", f = "UserConsentStatusInteractor.kt", l = {}, m = "invokeSuspend")
public final class ConsentTimeCheckLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    // Assigned only in create; invokeSuspend returns it boxed as a Boolean.
    public boolean value;

    public ConsentTimeCheckLambda() {
        super(0);
        // Always throws.
        throw null;
    }

    @Override public final Object invoke(Object input, Object completion) {
        Boolean flag = (Boolean) input;

        return ((ConsentTimeCheckLambda) (Object) create(flag, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override public final Continuation<Unit> create(Object input, Continuation<?> completion) {
        ConsentTimeCheckLambda lambda = new ConsentTimeCheckLambda(2, completion);
        lambda.value = (Boolean) input;

        return (Continuation<Unit>) (Continuation) lambda;
    }

    @Override public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        // A failed Result passed in is thrown here, before the flag is read.
        ResultKt.throwOnFailure(result);

        return this.value;
    }

    // create calls this with arity 2, which matches the two arguments invoke takes.
    public ConsentTimeCheckLambda(int arity, Continuation completion) {
        super(arity, completion);
    }
}
