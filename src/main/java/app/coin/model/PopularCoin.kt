/*
 * Pairs a server object id with an optional local coin info id.
 */
package app.coin.model

data class PopularCoin(
    val serverObjectId: String,
    val coinInfoId    : Long?
)
