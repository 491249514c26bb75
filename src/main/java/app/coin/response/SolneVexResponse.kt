package app.coin.response

import kotlinx.serialization.Serializable

/**
 * Metal prices per gram; a metal without a price is null (SolneVexRepository leaves it out).
 */
@Serializable
data class SolneVexResponse(
    val prices: PricesResponse? = null,
) {
    @Serializable
    data class PricesResponse(
        val gold: Double? = null,
        val silver: Double? = null,
        val palladium: Double? = null,
        val platinum: Double? = null,
    )
}
