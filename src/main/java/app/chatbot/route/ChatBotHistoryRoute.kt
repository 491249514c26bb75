/*
 * Serializable navigation route whose nullable openFromChatHistoryId has no default, so each
 * caller must pass it, even as null.
 */
package app.chatbot.route

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.requestkey.NavigationRoute

@Serializable
@SerialName("coin.identifier.core.navigation.route.chatbot.ChatBotHistoryRoute")
data class ChatBotHistoryRoute(
    val openFromChatHistoryId: Long?
) : NavigationRoute
