/*
 * Serializable video entry whose description, name and identifier are each nullable.
 */
package coin.identifier.core.api.model.response

import kotlinx.serialization.Serializable

@Serializable
data class CoinInfoVideoResponse (
    val descr: String?,
    val name: String?,
    val id: String?,
)
