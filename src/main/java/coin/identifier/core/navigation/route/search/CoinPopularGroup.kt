package coin.identifier.core.navigation.route.search

/** A popular coin group that the search screen offers (PopularCoinsGroupRoute's group). */
enum class CoinPopularGroup {
    COMMEMORATIVE_COINS,
    DOLLAR_COINS,
    MODERN_COINS,
    PECULIAR_COINS,
    PRECIOUS_COINS,
    TOKENS
}
