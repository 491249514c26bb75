/*
 * Suspend block run against a preferences Scope that counts one free recognition per new
 * timestamp. It compares the captured timestamp with the stored last recognition id and, when they
 * differ, stores the timestamp as the new id and increments the taken-free-recognitions counter.
 * create copies the timestamp into a fresh instance bound to the given scope, invoke builds one
 * and runs it at once, and invokeSuspend does the read-modify-write.
 */
package app.recognition.storage;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import core.ResultKt;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import continuation.Continuation;

import app.state.Preferences;
import app.state.Scope;

@DebugMetadata(c = "coin.identifier.features.identification.data.repository.recognition.limits.CoinRecognitionLimitsRepositoryImpl$takeFreeRecognition$2", f = "CoinRecognitionLimitsRepositoryImpl.kt", l = {}, m = "invokeSuspend")
public final class TakeFreeRecognitionLambda extends SuspendLambda implements Function2<Scope, Continuation<? super Unit>, Object> {
    public final long $timestamp;
    // Set by create to the Scope that invokeSuspend reads and writes.
    public Object scope;

    public TakeFreeRecognitionLambda(long timestamp, Continuation<? super TakeFreeRecognitionLambda> continuation) {
        // Arity 2 matches the Function2 shape of scope plus continuation.
        super(2, (Continuation) continuation);
        this.$timestamp = timestamp;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> $completion) {
        TakeFreeRecognitionLambda lambda = new TakeFreeRecognitionLambda(this.$timestamp, (Continuation) $completion);
        lambda.scope = value;
        return (Continuation<Unit>) (Continuation) lambda;
    }

    @Override
    public final Object invoke(Scope scope, Continuation<? super Unit> continuation) {
        return ((TakeFreeRecognitionLambda) (Object) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resumption before any preference is touched.
        ResultKt.throwOnFailure($result);
        Scope scope = (Scope) this.scope;
        Preferences.Key lastIdKey = RecognitionStore.lastRecognitionIdKey;
        Long oldId = (Long) scope.get(lastIdKey);
        long newId = this.$timestamp;
        // Counts a recognition only once per timestamp.
        if (oldId == null || newId != oldId.longValue()) {
            // Only the last id is kept, so timestamps arriving as A, B, A count three times.
            scope.set(lastIdKey, new Long(newId));
            Preferences.Key takenCountKey = RecognitionStore.takenFreeRecognitionsKey;
            Integer num = (Integer) scope.get(takenCountKey);
            // A missing counter starts at 0, so the first recognition stores 1.
            int count = num != null ? num : 0;
            scope.set(takenCountKey, new Integer(count + 1));
        }
        return Unit.INSTANCE;
    }
}
