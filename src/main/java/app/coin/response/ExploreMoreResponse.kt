/*
 * Serializable link to further content by id and type, where either may be null.
 */
package app.coin.response

import coin.identifier.core.api.model.enums.ExploreContentTypeData
import kotlinx.serialization.Serializable

@Serializable
data class ExploreMoreResponse(
    val contentId: String?,
    val contentType: ExploreContentTypeData?,
)
