package coin.identifier.core.database.model

/**
 * The stored type of a chat message (ChatMessageDb.type), read back by matching [value]; the
 * entries are those of the chat's ChatMessageType (chat.message.ChatMessageConverter maps by name).
 */
enum class ChatMessageTypeDb {
    USER_MESSAGE,
    USER_PROMPT_MESSAGE,
    BOT_ANSWER,
    BOT_INTRO_MESSAGE;

    /** The stored form: the entry name. */
    val value: String get() = name
}
