/*
 * Serializable rates held as a map keyed by string; the whole map may be null.
 */
package app.coin.response

import kotlinx.serialization.Serializable

@Serializable
data class CurrencyRatesResponse(
    val rate: Map<String, Double>?
)
