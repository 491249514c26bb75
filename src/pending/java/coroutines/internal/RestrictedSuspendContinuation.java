/*
 * Base for continuations that run only in the empty coroutine context: the constructor rejects a
 * completion with any other context, and getContext always returns the empty one.
 */
package coroutines.internal;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.jetbrains.annotations.NotNull;

import coroutines.Continuation;

/**
 * Continuation that may only run with the {@link EmptyCoroutineContext}.
 */
public abstract class RestrictedSuspendContinuation extends BaseContinuation {
    public RestrictedSuspendContinuation(Continuation<Object> completion) {
        super(completion);
        // A null completion skips this check.
        if (completion != null && completion.getContext() != EmptyCoroutineContext.INSTANCE) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
        }
    }

    @Override
    @NotNull
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
