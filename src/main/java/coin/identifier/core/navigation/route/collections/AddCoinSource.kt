package coin.identifier.core.navigation.route.collections

/** Where a coin is added to a collection from (CoinUserDataRoute.source). */
enum class AddCoinSource {
    COIN_INFO,
    OFFICIAL_SET,
}
