package coin.identifier.core.navigation.route.coin_info

/**
 * Where the coin details screen was opened from (CoinInfoRoute.source); the view model maps it to the
 * analytics view mode.
 */
enum class CoinInfoSource {
    COLLECTIONS,
    SIMILAR_COIN,
    SEARCH,
    TOP_COINS,
    OFFICIAL_SET,
}
