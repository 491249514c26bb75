/*
 * Serializable from/to year range used as the year filter of a search.
 */
package request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("coin.identifier.core.api.model.request.SearchYearRequest")
data class SearchYearRequest(
    val from: Int,
    val to: Int
)
