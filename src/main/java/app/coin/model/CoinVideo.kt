/*
 * A video reference: a required string id with optional name and description.
 */
package app.coin.model

data class CoinVideo(
    val id         : String,
    val name       : String?,
    val description: String?
)
