package coin.identifier.core.navigation.route.collections

/** Whether the coin user data screen adds a coin to a collection or edits one already there. */
enum class CoinUserDataMode { ADD, EDIT }
