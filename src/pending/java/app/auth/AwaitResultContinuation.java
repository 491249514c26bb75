/*
 * Holds resume state for one await call. On resume it saves the incoming value in result, flags
 * state and calls TaskAwaitKt.await again with a null first argument and itself. A suspend marker
 * from that call is passed straight back; any other outcome is wrapped in a Result.
 */
package app.auth;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import coroutinesupport.Continuation2;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import results.Result;

import org.jetbrains.annotations.NotNull;

/** Continuation for {@code awaitResult}. */
@DebugMetadata(c = "coin.identifier.app.managers.TaskExtKt", f = "TaskExt.kt", l = 7, m = "awaitResult")
public final class AwaitResultContinuation<T> extends Continuation2 {

    /** Result slot. */
    public Object result;

    /** Continuation state. */
    public int state;

    /** Always throws a NullPointerException. */
    public AwaitResultContinuation() {
        super(null);
        throw null;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // ORs in the top bit only, so state 1 becomes -2147483647.
        this.state |= Integer.MIN_VALUE;
        Object outcome = TaskAwaitKt.await(null, this);
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new Result(outcome);
    }

    public AwaitResultContinuation(continuations.Continuation2 completion) {
        super(completion);
    }
}
