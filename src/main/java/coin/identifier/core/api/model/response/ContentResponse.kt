/*
 * Wraps a nullable list of ContentItem entries, each handled by the serializer declared on
 * ContentItem.
 */
package coin.identifier.core.api.model.response

import kotlinx.serialization.Serializable

@Serializable
data class ContentResponse(
    val items: List<ContentItem>?,
)
