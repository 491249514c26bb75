package app.flow.util;

import dispatch.ContinuationRunner;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import result.Result;
import result.ResultKt;

import continuation.Continuation2;
import intrinsics.CoroutineIntrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Starts a coroutine built from {@code function} and {@code receiver}. If starting throws, the
 * failure is passed to {@code completion} and rethrown.
 */
public final class CoroutineStarter {
    public static final<R, T> void startCoroutine(@NotNull Function2<? super R, ? super Continuation2<? super T>, ? extends Object> function, R receiver, @NotNull Continuation2<? super T> completion) {
        try {
            // Interception wraps the new coroutine so resuming it goes through the context's
            // interceptor instead of running directly on the caller.
            Continuation2 continuation = CoroutineIntrinsics.intercepted(CoroutineIntrinsics.createCoroutineUnintercepted(function, receiver, completion));
            Result.Companion companion = Result.Companion;
            // Resuming with Unit starts the coroutine body.
            ContinuationRunner.resumeCancellable(Unit.INSTANCE, continuation);
            return;
        }
        catch (Throwable e) {
            Result.Companion companion = Result.Companion;
            // The failure reaches completion before the rethrow.
            completion.resumeWith(ResultKt.createFailure(e));
            throw e;
        }
    }
}
