/*
 * Sends the trimmed user input through the repository, waits 600 ms, then runs sendUserMessage.
 * isSending stays true from the send until that call returns, whether it succeeds or fails.
 */
package app.chatbot.chat

import kotlinx.coroutines.delay

class SendMessageCoroutine(private val viewModel: ChatBotChatViewModel) {

    suspend operator fun invoke() {
        // The old list and text are kept so that a failed send can put them back.
        val previousValue = viewModel.chatItemsState.value
        viewModel.chatItemsState.value = emptyList()
        val userMessage = viewModel.userMessageInput.value.trim()
        viewModel.userMessageInput.value = ""

        val id = viewModel.chatHistoryId.value
        viewModel.chatRepository.sendMessage(userMessage, null, id)
        viewModel.isSending.value = true

        delay(600)
        // A failure also removes the chat for the current history id.
        viewModel.sendUserMessage().onFailure {
            val id = viewModel.chatHistoryId.value
            viewModel.chatRepository.removeChat(id)

            viewModel.userMessageInput.value = userMessage
            viewModel.chatItemsState.value = previousValue
            viewModel.showError(it)
        }
        viewModel.isSending.value = false
    }
}
