package coin.identifier.core.navigation.route.coin_info

/** The place that opened a coin's details (CoinInfoRoute's source); the values its callers name. */
enum class CoinInfoSource {
    SEARCH,
    COLLECTIONS,
    OFFICIAL_SET,
    SIMILAR_COIN,
    TOP_COINS
}
