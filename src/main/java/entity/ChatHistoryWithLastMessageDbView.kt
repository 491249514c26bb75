/*
 * Pairs a chat history with a last message that may be null.
 */
package entity

data class ChatHistoryWithLastMessageDbView(
    val chatHistory: ChatHistoryDb,

    val lastMessage: ChatMessageDb?,
)
