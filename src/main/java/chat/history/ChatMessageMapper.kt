/*
 * Builds the app-level chat history item from a database view row by copying the id, local id and
 * deleted flag. lastMessage stays null when the view has no last message; otherwise
 * ChatMessageConverter converts it.
 */
package chat.history

import app.chat.ChatHistoryWithLastMessage
import chat.message.ChatMessageConverter
import entity.ChatHistoryWithLastMessageDbView

object ChatMessageMapper {

    fun toChatHistoryItem(chatHistoryWithLastMessage: ChatHistoryWithLastMessageDbView): ChatHistoryWithLastMessage {

        return ChatHistoryWithLastMessage(
            id = chatHistoryWithLastMessage.chatHistory.chatId,
            localId = chatHistoryWithLastMessage.chatHistory.chatLocalId,
            isDeleted = chatHistoryWithLastMessage.chatHistory.deleted,
            lastMessage = chatHistoryWithLastMessage.lastMessage?.let(
                ChatMessageConverter::toChatMessage,
            ),
        )
    }
}
