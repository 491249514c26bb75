/*
 * Stands for a coroutine that has finished: the single shared INSTANCE throws
 * IllegalStateException from getContext and resumeWith, so any late resume or context lookup fails
 * loudly.
 */
package coroutines.internal;

import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

import coroutines.Continuation;

/**
 * Marker continuation for a coroutine that has already completed; any use of it fails.
 */
public final class CompletedContinuation implements Continuation<Object> {
    @NotNull
    public static final CompletedContinuation INSTANCE = new CompletedContinuation();

    @Override
    @NotNull
    public final CoroutineContext getContext() {
        throw new IllegalStateException("This continuation is already complete");
    }

    @Override
    public final void resumeWith(@NotNull Object result) {
        throw new IllegalStateException("This continuation is already complete");
    }

    @Override
    @NotNull
    public final String toString() {
        // Returns the message instead of throwing, so the instance can still be printed or logged.
        return "This continuation is already complete";
    }
}
