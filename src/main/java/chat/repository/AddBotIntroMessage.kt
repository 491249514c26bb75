/*
 * Builds an empty bot intro message that is stamped with the injected calendar and tied to the
 * chat history by timestamp, then stores it through the repository's local data source.
 */
package chat.repository

import app.chat.ChatMessage
import coin.identifier.features.chatbot.data.model.ChatMessageType
import java.util.Calendar
import java.util.UUID

/** Adds the bot intro message to the chat history and stores it. */
class AddBotIntroMessage(
  private val calendar: Calendar,
  private val timestamp: Long,
  private val repository: ChatRepositoryImpl,
) {
  suspend operator fun invoke(): Long {
    val message = ChatMessage(
      localId = UUID.randomUUID().toString(),
      text = "",
      prompt = null,
      type = ChatMessageType.BOT_INTRO_MESSAGE,
      timeStamp = calendar,
      chatHistoryId = timestamp,
    )
    // Returns addMessage's Long result, the stored id that CreateEmptyBotResponse also reads.
    return repository.localDataSource.addMessage(message)
  }
}
