package coin.identifier.core.api.model.enums

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The kind of catalogue object a search item or wiki reference is.
 */
@Serializable
enum class ObjectTypeData {
    @SerialName("coin") COIN,
    @SerialName("unknown") UNKNOWN,
}
