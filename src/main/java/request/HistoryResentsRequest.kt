/*
 * Serializable request holding one nullable Long named after; as a plain class it lacks generated
 * equals.
 */
package request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("coin.identifier.core.api.model.request.HistoryResentsRequest")
class HistoryResentsRequest(
    val after: Long?
)
