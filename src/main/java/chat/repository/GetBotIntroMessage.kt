package chat.repository

import app.chat.ChatMessage
import java.util.Calendar

/** Returns the bot intro message of the chat, creating it first if it is missing. */
class GetBotIntroMessage(
  private val timestamp: Long,
  private val repository: ChatRepositoryImpl,
) {
  suspend operator fun invoke(): ChatMessage {
    val introMessage = repository.localDataSource.findById(timestamp)
    if (introMessage != null) return introMessage

    // Creates the missing intro, then reads it back. requireNotNull throws if it still cannot be
    // found.
    repository.scheduleMessage(
      date = timestamp,
      botMessageDate = Calendar.getInstance(),
    )

    return requireNotNull(repository.localDataSource.findById(timestamp))
  }
}
