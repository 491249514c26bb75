package chat.message

import app.chat.ChatMessage
import coin.identifier.features.chatbot.data.model.ChatMessageType
import entity.ChatMessageDb
import java.util.Calendar

/**
 * Turns a stored chat message row into the chat's ChatMessage; the type keeps its name.
 */
object ChatMessageConverter {

    fun toChatMessage(message: ChatMessageDb): ChatMessage = ChatMessage(
        id = message.id,
        localId = message.localId,
        text = message.text,
        prompt = message.prompt,
        type = ChatMessageType.valueOf(message.type.name),
        isCompleted = message.completed,
        timeStamp = Calendar.getInstance().apply { timeInMillis = message.timeStamp },
        chatHistoryId = message.chatHistoryId,
    )
}
