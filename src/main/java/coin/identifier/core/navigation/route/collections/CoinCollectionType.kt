package coin.identifier.core.navigation.route.collections

/** Which collection a collection screen shows: the one "saved" collection or one of the user's. */
enum class CoinCollectionType {
    SAVED,
    USER
}
