/*
 * Maps chat bot screen views and button taps onto named analytics events, turning the enum
 * arguments into the string parameter values the event tracker receives.
 */
package coin.identifier.features.chatbot.ui.analytic

import analytics.AnalyticEventTracker

internal class ChatBotAnalyticsTracker(
    private val analyticEventTracker: AnalyticEventTracker
) : IChatBotAnalyticEventsTracker {

    override fun logChatBotButtonTapped(openFrom: IChatBotAnalyticEventsTracker.OpenFrom) {
        analyticEventTracker.trackEvent(
            eventName = "tap_chatbot_btn",
            "placement" to when (openFrom) {
                IChatBotAnalyticEventsTracker.OpenFrom.HOME -> "home"
                IChatBotAnalyticEventsTracker.OpenFrom.COIN_INFO -> "DOS"
                IChatBotAnalyticEventsTracker.OpenFrom.CHAT_HISTORY -> "chat_history"
            }
        )
    }

    override fun logChatBotScreenViewed() {
        analyticEventTracker.trackEvent("view_chatbot_screen")
    }

    override fun logChatHistoryScreenViewed() {
        analyticEventTracker.trackEvent("view_chatbot_history_scr")
    }

    override fun logSendMessageButtonTapped(
        sentMessageType: IChatBotAnalyticEventsTracker.SentMessageType,
        numberOfMessages: Int
    ) {
        analyticEventTracker.trackEvent(
            eventName = "send_chatbot_message_btn",
            "message_type" to when (sentMessageType) {
                IChatBotAnalyticEventsTracker.SentMessageType.SUGGESTION -> "suggest"
                IChatBotAnalyticEventsTracker.SentMessageType.CUSTOM -> "custom"
            },
            "message_count" to numberOfMessages
        )
    }
}
