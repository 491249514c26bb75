package coin.identifier.core.navigation.route.collections

/** Whether the coin-in-collection screen (CoinUserDataRoute) adds a new coin or edits a stored one. */
enum class CoinUserDataMode {
    ADD,
    EDIT,
}
