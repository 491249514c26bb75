/*
 * Holds the paused state of the chat view model's send-last-user-message coroutine, which has four
 * suspension points. invokeSuspend stores the resumed value, flags label as resuming and re-enters
 * sendUserMessage with this object. It then passes the suspension marker through as is, or wraps a
 * finished value in Result.
 */
package app.chatbot.chat;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Result;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "coin.identifier.features.chatbot.ui.chat.ChatBotChatViewModel", f = "ChatBotChatViewModel.kt", l = {194,
        195, 199, 201}, m = "sendLastUserMessage-IoAF18A")
public final class SendLastUserMessageContinuation extends ContinuationImpl {
    // Carries a value across the suspensions, typed only as Object.
    public Object userMessage;

    public Object result;

    public int label;
    public final ChatBotChatViewModel viewModel;

    public SendLastUserMessageContinuation(ChatBotChatViewModel viewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters through the static form, passing the view model explicitly.
        Object result2 = ChatBotChatViewModel.sendUserMessage(viewModel, this);
        // The suspension marker must be returned unwrapped so the caller suspends too; only a
        // finished value is wrapped in Result.
        if (result2 == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result2;
        }
        return new Result<>(result2);
    }
}
