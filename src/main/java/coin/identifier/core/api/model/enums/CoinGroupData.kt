package coin.identifier.core.api.model.enums

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The popular coin groups the backend searches by (request group, response groups).
 */
@Serializable
enum class CoinGroupData {
    @SerialName("commemorative_coin") COMMEMORATIVE_COIN,
    @SerialName("precious_coin") PRECIOUS_COIN,
    @SerialName("peculiar_coin") PECULIAR_COIN,
    @SerialName("dollar_coin") DOLLAR_COIN,
    @SerialName("modern_coin") MODERN_COIN,
    @SerialName("tokens") TOKENS,
    @SerialName("unknown") UNKNOWN,
}
