/*
 * Holds a serializable price range whose minimum and maximum may each be null.
 */
package coin.identifier.core.api.model.response

import kotlinx.serialization.Serializable

@Serializable
data class CoinInfoPriceResponse (
    val min: Double?,
    val max: Double?,
)
