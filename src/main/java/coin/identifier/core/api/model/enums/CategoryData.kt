package coin.identifier.core.api.model.enums

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The category a recognition ran in.
 */
@Serializable
enum class CategoryData {
    @SerialName("coin") COIN,
    @SerialName("unknown") UNKNOWN,
}
