/*
 * Contract for an action run in continuation style that resolves to a String.
 */
package app.action;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface SuspendAction {
    public abstract Object execute(@NotNull Continuation<? super String> continuation);
}
