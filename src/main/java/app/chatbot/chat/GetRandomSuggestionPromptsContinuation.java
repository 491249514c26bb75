/*
 * Holds the paused state of the chat view model's prompt-loading coroutine: invokeSuspend records
 * the resumed value, flags label as resuming and calls loadUserPrompts again with this object, so
 * that function continues from its saved step.
 */
package app.chatbot.chat;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "coin.identifier.features.chatbot.ui.chat.ChatBotChatViewModel", f = "ChatBotChatViewModel.kt", l = 240, m = "getRandomSuggestionPromptsMessages")
public final class GetRandomSuggestionPromptsContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ChatBotChatViewModel viewModel;

    public GetRandomSuggestionPromptsContinuation(ChatBotChatViewModel viewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // OR-ing in the sign bit keeps the step bits intact while marking this as a resume.
        this.label |= Integer.MIN_VALUE;
        return viewModel.loadUserPrompts(this);
    }
}
