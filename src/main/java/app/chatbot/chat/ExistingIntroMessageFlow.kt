/*
 * Emits one completed bot intro message for a stored chat record, showing the fixed intro string
 * resource instead of the stored text.
 */
package app.chatbot.chat

import coin.identifier.R
import kotlinx.coroutines.flow.FlowCollector
import app.navigation3.UiText
import app.time.TimeStampFormatter
import app.chat.message.ChatMessage

class ExistingIntroMessageFlow(
    private val viewModel: ChatBotChatViewModel,
    private val messageId: Long
) {

    suspend fun collect(collector: FlowCollector<ChatMessage.BotMessage>) {

        // The emitted message takes its id and timestamp from the record that deleteChat returns
        // for messageId.
        val message = viewModel.chatRepository.deleteChat(messageId)
        val botMessage = ChatMessage.BotMessage(
            id = message.id,
            text = UiText.ResText(R.string.chat_intro_text),
            dateTime = TimeStampFormatter.formatTimestamp(message.timeStamp),
            timeStamp = message.timeStamp,
            isIntro = true,
            isCompleted = true
        )
        collector.emit(botMessage)
    }
}
