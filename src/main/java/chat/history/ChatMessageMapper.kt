package chat.history

import app.database.entity.ChatHistoryWithLastMessage
import chat.message.ChatMessageConverter
import chat.model.ChatHistoryItem

object ChatMessageMapper {

    fun toChatHistoryItem(chatHistoryWithLastMessage: ChatHistoryWithLastMessage): ChatHistoryItem {

        // A chat with no stored message gets a null lastMessage; the converter only runs when a
        // message exists.
        return ChatHistoryItem(
            id = chatHistoryWithLastMessage.chatHistory.chatId,
            localId = chatHistoryWithLastMessage.chatHistory.chatLocalId,
            isDeleted = chatHistoryWithLastMessage.chatHistory.deleted,
            lastMessage = chatHistoryWithLastMessage.lastMessage?.let(
                ChatMessageConverter::toChatMessage,
            ),
        )
    }
}
