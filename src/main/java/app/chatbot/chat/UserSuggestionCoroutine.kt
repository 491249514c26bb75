/*
 * Sends a chosen suggestion's text and prompt through the repository, waits 600 ms, then runs
 * sendUserMessage, with isSending true until that call returns.
 */
package app.chatbot.chat

import kotlinx.coroutines.delay
import app.chat.message.ChatMessage

class UserSuggestionCoroutine(
    private val viewModel: ChatBotChatViewModel,
    private val suggestion: ChatMessage.UserSuggestionMessage
) {

    suspend operator fun invoke() {
        // The list is cleared at once but kept, so that a failure can restore it.
        val previousValue = viewModel.chatItemsState.value
        viewModel.chatItemsState.value = emptyList()
        val id = viewModel.chatHistoryId.value
        viewModel.chatRepository.sendMessage(
            suggestion.text,
            suggestion.prompt,
            id
        )
        viewModel.isSending.value = true

        delay(600)
        // On failure the chat for the current history id is removed. No input text is restored,
        // unlike the typed-message path.
        viewModel.sendUserMessage().onFailure {
            val id = viewModel.chatHistoryId.value
            viewModel.chatRepository.removeChat(id)

            viewModel.chatItemsState.value = previousValue
            viewModel.showError(it)
        }
        viewModel.isSending.value = false
    }
}
