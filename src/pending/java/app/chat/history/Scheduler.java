package app.chat.history;

import app.chatbot.chat.ChatHistoryIdCoroutine;

import org.jetbrains.annotations.NotNull;

public interface Scheduler {
    void setDelayMillis(long delayMillis);
    /**
     * Gets the waiting coroutine's continuation and returns its result as Object.
     */
    Object await(@NotNull ChatHistoryIdCoroutine continuation);
}
