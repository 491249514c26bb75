/*
 * Maps chat messages between the database row and the domain model field by field, carrying the
 * type across by enum name and the timestamp as epoch milliseconds.
 */
package chat.message

import app.chat.ChatMessage
import coin.identifier.features.chatbot.data.model.ChatMessageType
import coin.identifier.core.database.model.ChatMessageTypeDb
import entity.ChatMessageDb
import java.util.Calendar

/**
 * Turns a stored chat message row into the chat's ChatMessage and back; the type keeps its name.
 */
object ChatMessageConverter {

    /**
     * Each message gets a fresh Calendar in the default zone set to the stored millis, so a stored
     * 0 becomes the epoch instant; a type name absent from ChatMessageType makes valueOf throw.
     */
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

    /**
     * timeInMillis goes back unchanged, so a round trip keeps the instant; a name absent from
     * ChatMessageTypeDb throws.
     */
    fun toChatMessageDb(message: ChatMessage): ChatMessageDb = ChatMessageDb(
        id = message.id,
        localId = message.localId,
        text = message.text,
        prompt = message.prompt,
        type = ChatMessageTypeDb.valueOf(message.type.name),
        completed = message.isCompleted,
        timeStamp = message.timeStamp.timeInMillis,
        chatHistoryId = message.chatHistoryId,
    )
}
