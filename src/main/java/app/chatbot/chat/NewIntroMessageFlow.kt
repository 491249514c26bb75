/*
 * Creates a new intro message for a chat and emits it twice: first as an empty, incomplete
 * placeholder, then about a second later with the intro text and marked completed.
 */
package app.chatbot.chat

import coin.identifier.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import app.navigation3.UiText
import app.time.TimeStampFormatter
import app.chat.message.ChatMessage
import java.util.Calendar

class NewIntroMessageFlow(
    private val viewModel: ChatBotChatViewModel,
    private val chatId: Long
) {

    suspend fun collect(collector: FlowCollector<ChatMessage.BotMessage>) {

        val time = Calendar.getInstance()
        // Both emissions reuse the id returned for this chat and the current time, so only text
        // and isCompleted change between them.
        val id = viewModel.chatRepository.scheduleMessage(chatId, time)

        val currentMessage = ChatMessage.BotMessage(
            id = id,
            text = UiText.Empty,
            dateTime = TimeStampFormatter.formatTimestamp(time),
            timeStamp = time,
            isIntro = true,
            isCompleted = false,
        )

        collector.emit(currentMessage)

        delay(1000)
        collector.emit(
            currentMessage.copy(
                text = UiText.ResText(R.string.chat_intro_text),
                isCompleted = true,
            )
        )
    }
}
