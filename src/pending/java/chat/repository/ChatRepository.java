package chat.repository;

import java.util.Calendar;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.chat.ChatMessage;
import app.chatbot.chat.ChatContinuation;
import app.chatbot.chat.ExistingIntroMessageFlow;
import coroutines.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import flow.Flow;

public interface ChatRepository {

    /**
     * The observe methods return flows and take no continuation. Every other method takes one as
     * its last argument and returns Object.
     */
    @NotNull
    Flow<List<ChatMessage>> observeChats();

    @NotNull
    Flow<List<ChatMessage>> observeMessages(long chatId);

    Object loadMessages(long chatId, @NotNull ContinuationImpl continuation);

    Object addMessage(@NotNull ChatMessage message, @NotNull Flow flow, @NotNull ChatContinuation continuation);

    Object sendMessage(@NotNull String message, String details, long chatId, @NotNull SuspendLambda continuation);

    Object deleteChat(long chatId, @NotNull ExistingIntroMessageFlow continuation);

    Object removeChat(long chatId, @NotNull SuspendLambda continuation);

    Object setPinned(long chatId, @NotNull ChatContinuation continuation);

    /**
     * The returned Object can be CoroutineSingletons.COROUTINE_SUSPENDED.
     * SendLastUserMessageContinuation passes that marker up instead of wrapping it.
     */
    Object updateTitle(long chatId, @NotNull String newTitle, @NotNull ContinuationImpl continuation);

    Object scheduleMessage(long chatId, @NotNull Calendar sendTime, @NotNull SuspendLambda continuation);

}
