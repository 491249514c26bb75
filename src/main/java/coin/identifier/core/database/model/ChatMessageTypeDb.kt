package coin.identifier.core.database.model

/**
 * The stored type of a chat message (ChatMessageDb.type), read back by matching [value].
 * The code names no entry of it yet: the mapping from the chat's message types is not in the
 * tree, so the entries wait for it.
 */
enum class ChatMessageTypeDb {
    ;

    /** The stored form: the entry name. */
    val value: String get() = name
}
