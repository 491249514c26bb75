/*
 * Serializable navigation route holding a ChatBotSource and an optional chatHistoryId, which is
 * null by default.
 */
package app.chatbot.route

import coin.identifier.core.navigation.route.chatbot.ChatBotSource
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.requestkey.NavigationRoute

/**
 * The fixed SerialName below, not this package, names the type when it is serialized.
 */
@Serializable
@SerialName("coin.identifier.core.navigation.route.chatbot.ChatBotChatRoute")
data class ChatBotChatRoute(
    val source: ChatBotSource,
    val chatHistoryId: Long? = null
) : NavigationRoute
