/*
 * Maps each popular group to the catalogue group of the same kind, one to one.
 */
package app.search.popular

import coin.identifier.core.data.model.coin.CoinGroup
import coin.identifier.core.navigation.route.search.CoinPopularGroup

/** The catalogue group whose coins a popular group lists. */
fun CoinPopularGroup.toCoinGroup(): CoinGroup = when (this) {
    // The when has no else branch, so it compiles only while every CoinPopularGroup case has a
    // line here.
    CoinPopularGroup.COMMEMORATIVE_COINS -> CoinGroup.COMMEMORATIVE_COIN
    CoinPopularGroup.DOLLAR_COINS -> CoinGroup.DOLLAR_COIN
    CoinPopularGroup.MODERN_COINS -> CoinGroup.MODERN_COIN
    CoinPopularGroup.PECULIAR_COINS -> CoinGroup.PECULIAR_COIN
    CoinPopularGroup.PRECIOUS_COINS -> CoinGroup.PRECIOUS_COIN
    CoinPopularGroup.TOKENS -> CoinGroup.TOKENS
}
