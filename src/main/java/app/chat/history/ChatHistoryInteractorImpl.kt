package app.chat.history

import chat.repository.ChatRepository
import chatbot.data.history.ChatHistoryRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ChatHistoryInteractorImpl(

    private val scope: CoroutineScope,

    private val chatHistoryRepository: ChatHistoryRepository,

    private val chatRepository: ChatRepository

): Scheduler {

    override suspend fun await() = chatHistoryRepository.createNewChatHistory()

    override fun clearChatHistoryIfEmptyOrNotCompleted(chatId: Long) {
        // The work runs on IO and the caller does not wait for it. The job lasts only as long as
        // scope.
        scope.launch(Dispatchers.IO) {
            // first() takes a single snapshot, so messages that arrive later are not considered.
            val messages = chatRepository.observeMessages(chatId).first()

            // An empty list has no completed bot answer, so its history is cleared.
            when {
                // No completed bot answer: remove local data
                messages.none { it.type.isBotAnswer() && it.isCompleted } ->
                    chatHistoryRepository.deleteChatHistory(chatId)

                else -> {
                    // Drop the unfinished message and the last user message
                    // (the list runs oldest first, so an unfinished message is the newest one).
                    val newestMessage = messages.lastOrNull()
                    // Runs only when the newest message is incomplete. A null one skips both
                    // calls; loadMessages deletes the message with the id given.
                    if (newestMessage != null && !newestMessage.isCompleted) {
                        chatRepository.loadMessages(newestMessage.id)

                        // Picks the last user message in list order, and does nothing if there is
                        // none.
                        messages.lastOrNull { it.type.isUserMessage() }?.let {
                            chatRepository.loadMessages(it.id)
                        }
                    }
                }
            }
        }
    }
}
