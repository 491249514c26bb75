package coin.identifier.features.chatbot.data.model

/**
 * The kind of a chat message: what the user typed, a suggestion the user picked (sent with its
 * prompt), the bot's answer, and the bot's intro that opens a chat. The names are the ones the
 * writers use (AddUserMessage, CreateEmptyBotResponse, AddBotIntroMessage); ChatMessageTypeDb
 * stores the same names.
 */
enum class ChatMessageType {
    USER_MESSAGE,
    USER_PROMPT_MESSAGE,
    BOT_ANSWER,
    BOT_INTRO_MESSAGE;

    /** Sent with the user role to the chat API, and the source of a history item's title. */
    fun isUserMessage(): Boolean = this == USER_MESSAGE || this == USER_PROMPT_MESSAGE

    fun isBotAnswer(): Boolean = this == BOT_ANSWER

    fun isBotIntro(): Boolean = this == BOT_INTRO_MESSAGE
}
