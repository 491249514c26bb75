/*
 * Pairs a server object id with its short coin info, which may be null.
 */
package app.coin.model

data class PopularCoinWithInfo(
    val serverObjectId: String,
    val info          : CoinShort?
)
