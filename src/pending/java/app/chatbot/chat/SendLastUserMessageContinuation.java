package app.chatbot.chat;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import le.o_2;

import org.jetbrains.annotations.NotNull;

import kotlin.qe.c_2;
import kotlin.qe.e_2;

/**
 * Continuation for sendLastUserMessage, which can suspend at four points; userMessage survives
 * across them.
 */
@e_2(c = "coin.identifier.features.chatbot.ui.chat.ChatBotChatViewModel", f = "ChatBotChatViewModel.kt", l = {194,
        195, 199, 201}, m = "sendLastUserMessage-IoAF18A")
public final class SendLastUserMessageContinuation extends c_2 {
    public Object userMessage;

    public Object result;

    public int label;
    public final ChatBotChatViewModel viewModel;

    public SendLastUserMessageContinuation(ChatBotChatViewModel viewModel, c_2 continuation) {
        super(continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Object result2 = ChatBotChatViewModel.sendUserMessage(viewModel, this);
        // The suspension marker must be returned unwrapped so the caller suspends too; only a
        // finished value is wrapped in o_2.
        if (result2 == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result2;
        }
        return new o_2<>(result2);
    }
}
