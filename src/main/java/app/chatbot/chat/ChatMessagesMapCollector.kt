/*
 * Turns each emitted list of stored chat records into UI chat messages, in the same order, and
 * passes the new list to the wrapped collector. The value is cast in both directions, so upstream
 * must emit a list of entity records.
 */
package app.chatbot.chat

import coin.identifier.features.chatbot.data.model.ChatMessageType
import kotlinx.coroutines.flow.FlowCollector
import app.navigation2.UiTextResolver
import app.chat.ChatMessage as ChatMessageEntity
import app.time.TimeStampFormatter
import app.chat.message.ChatMessage

class ChatMessagesMapCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Records whose type reports isBotIntro are left out before mapping, so the forwarded list
        // can be shorter than the input.
        val chatMessages = (value as List<ChatMessageEntity>)
            .filterNot { it.type.isBotIntro() }
            .map { item: ChatMessageEntity ->
                val timeStamp = TimeStampFormatter.formatTimestamp(item.timeStamp)
                // Both bot types build a bot message, with isIntro true only for the intro type.
                // Both user types build a user message that keeps the raw text.
                when (item.type) {
                    ChatMessageType.BOT_ANSWER,
                    ChatMessageType.BOT_INTRO_MESSAGE ->
                        ChatMessage.BotMessage(
                            id = item.id,
                            text = UiTextResolver.ofNullableText(item.text),
                            dateTime = timeStamp,
                            timeStamp = item.timeStamp,
                            isIntro = item.type == ChatMessageType.BOT_INTRO_MESSAGE,
                            isCompleted = item.isCompleted,
                        )

                    ChatMessageType.USER_MESSAGE,
                    ChatMessageType.USER_PROMPT_MESSAGE ->
                        ChatMessage.UserMessage(
                            id = item.id,
                            text = item.text,
                            dateTime = timeStamp,
                            timeStamp = item.timeStamp,
                        )
                }
            }

        val result = chatMessages as T
        downstream.emit(result)
    }
}
