/*
 * Defines the closed set of chat message kinds: bot messages with localized text and intro and
 * completion flags, user messages with raw text and formatted time, and suggestions pairing shown
 * text with a prompt.
 */
package app.chat.message

import app.navigation3.UiText
import java.util.Calendar

sealed class ChatMessage {
    data class BotMessage(
        val id: Long,
        val text: UiText,
        val dateTime: UiText,
        val timeStamp: Calendar,
        val isIntro: Boolean,
        val isCompleted: Boolean,
    ): ChatMessage()

    data class UserMessage(
        val id: Long,
        val text: String,
        val dateTime: UiText.ResFormatted,
        val timeStamp: Calendar,
    ): ChatMessage()

    data class UserSuggestionMessage(
        val id: Int,
        val text: String,
        val prompt: String,
    ): ChatMessage()
}
