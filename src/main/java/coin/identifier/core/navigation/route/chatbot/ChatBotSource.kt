package coin.identifier.core.navigation.route.chatbot

/** Where the chat was opened from (ChatBotChatRoute.source): the home tab, a coin's screens, or the chat history. */
enum class ChatBotSource {
    HOME,
    COIN_INFO,
    CHAT_HISTORY,
}
