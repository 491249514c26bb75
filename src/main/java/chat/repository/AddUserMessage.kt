/*
 * Stores one user message in the chat history keyed by timestamp, choosing a prompt type when
 * prompt text is present and a plain user type otherwise.
 */
package chat.repository

import app.chat.ChatMessage
import coin.identifier.features.chatbot.data.model.ChatMessageType
import java.util.UUID

/** Adds user message to chat history and stores it. */
class AddUserMessage(
  private val text: String,
  private val promptText: String?,
  private val timestamp: Long,
  private val repository: ChatRepositoryImpl,
) {
  suspend operator fun invoke() {
    val userMessage = ChatMessage(
      localId = UUID.randomUUID().toString(),
      text = text,
      prompt = promptText,
      type = if (promptText != null) {
        // Any non-null promptText, even an empty one, selects this type.
        ChatMessageType.USER_PROMPT_MESSAGE
      } else {
        ChatMessageType.USER_MESSAGE
      },
      chatHistoryId = timestamp,
    )
    repository.localDataSource.addMessage(userMessage)
  }
}
