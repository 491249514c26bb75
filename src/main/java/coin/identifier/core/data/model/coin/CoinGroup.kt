/*
 * The domain coin groups, without the UNKNOWN entry of CoinGroupData.
 */
package coin.identifier.core.data.model.coin

enum class CoinGroup {
    COMMEMORATIVE_COIN,
    PRECIOUS_COIN,
    PECULIAR_COIN,
    DOLLAR_COIN,
    MODERN_COIN,
    TOKENS
}
