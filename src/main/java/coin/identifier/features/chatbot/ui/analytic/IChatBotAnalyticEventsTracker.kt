/*
 * Declares the chat bot's analytics calls: where the bot was opened from, which screens were
 * viewed, and each sent message's kind along with a message count.
 */
package coin.identifier.features.chatbot.ui.analytic

/** Analytics of the chat bot (ChatBotAnalyticsTracker). */
interface IChatBotAnalyticEventsTracker {
    fun logChatBotButtonTapped(openFrom: OpenFrom)
    fun logChatBotScreenViewed()
    fun logChatHistoryScreenViewed()
    fun logSendMessageButtonTapped(sentMessageType: SentMessageType, numberOfMessages: Int)

    enum class OpenFrom { HOME, COIN_INFO, CHAT_HISTORY }

    enum class SentMessageType { SUGGESTION, CUSTOM }
}
