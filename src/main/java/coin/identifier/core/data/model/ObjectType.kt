package coin.identifier.core.data.model

/** The kind of a search result; only COIN results are listed. */
enum class ObjectType {
    COIN,
    UNKNOWN
}
