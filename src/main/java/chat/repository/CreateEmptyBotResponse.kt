package chat.repository

import app.chat.ChatMessage
import coin.identifier.features.chatbot.data.model.ChatMessageType
import java.util.UUID

/** Stores an empty, not yet completed bot answer and returns it with its stored id. */
class CreateEmptyBotResponse(
  private val timestamp: Long,
  private val repository: ChatRepositoryImpl,
) {
  suspend operator fun invoke(): ChatMessage {
    // Starts empty and not completed; FillBotMessageWithText later fills the text and completes or
    // removes it.
    val responseMessage = ChatMessage(
      localId = UUID.randomUUID().toString(),
      text = "",
      prompt = null,
      type = ChatMessageType.BOT_ANSWER,
      isCompleted = false,
      chatHistoryId = timestamp,
    )
    val responseId = repository.localDataSource.addMessage(message = responseMessage)
    // The copy carries the stored id so later updates and removal target this row.
    return responseMessage.copy(id = responseId)
  }
}
