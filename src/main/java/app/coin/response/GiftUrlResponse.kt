/*
 * Serializable reply carrying a gift url that may be null.
 */
package app.coin.response

import kotlinx.serialization.Serializable

@Serializable
data class GiftUrlResponse(
    val url: String?,
)
