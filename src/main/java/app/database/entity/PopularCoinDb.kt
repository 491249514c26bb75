/*
 * Pairs a server object id with a local coin info id, which may be null.
 */
package app.database.entity

data class PopularCoinDb(
    val serverObjectId: String,
    val coinInfoId: Long?
)
