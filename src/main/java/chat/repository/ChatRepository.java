/*
 * Declares the chat data operations: two methods expose message lists as flows, and the rest take
 * a trailing Continuation, so each returns either its value or a suspension marker, with the typed
 * result delivered through that continuation.
 */
package chat.repository;

import java.util.Calendar;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.chat.ChatMessage;
import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface ChatRepository {

    @NotNull
    Flow<List<ChatMessage>> observeChats();

    @NotNull
    Flow<List<ChatMessage>> observeMessages(long chatId);

    /**
     * Completes with Unit, so whatever it loads is not handed back to the caller directly.
     */
    Object loadMessages(long chatId, @NotNull Continuation<? super Unit> continuation);

    Object addMessage(@NotNull ChatMessage message, @NotNull Flow<String> flow, @NotNull Continuation<? super Unit> continuation);

    Object sendMessage(@NotNull String message, String details, long chatId, @NotNull Continuation<? super Unit> continuation);

    Object deleteChat(long chatId, @NotNull Continuation<? super ChatMessage> continuation);

    Object removeChat(long chatId, @NotNull Continuation<? super Unit> continuation);

    Object setPinned(long chatId, @NotNull Continuation<? super ChatMessage> continuation);

    /**
     * The continuation receives a kotlin.Result wrapping a flow of strings, so a failure can
     * arrive as a value rather than as a thrown exception.
     */
    Object updateTitle(long chatId, @NotNull String newTitle, @NotNull Continuation<? super Result<? extends Flow<String>>> continuation);

    Object scheduleMessage(long chatId, @NotNull Calendar sendTime, @NotNull Continuation<? super Long> continuation);

}
