/*
 * Declares a cleanup call that takes a chat id and a suspending call that resumes with a Long.
 */
package app.chat.history;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface Scheduler {
    void clearChatHistoryIfEmptyOrNotCompleted(long chatId);
    Object await(@NotNull Continuation<? super Long> continuation);
}
