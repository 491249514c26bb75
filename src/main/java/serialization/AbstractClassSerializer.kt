package serialization

import coin.identifier.core.api.model.response.ContentItem
import coin.identifier.core.api.model.response.ExploreContentItemResponse
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement

/**
 * Decodes a content item of the explore feed. Every item the backend sends (daily insights, blog
 * videos, official sets) has the explore item's shape, told apart by its contentType.
 */
object AbstractClassSerializer : JsonContentPolymorphicSerializer<ContentItem>(ContentItem::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<ContentItem> =
        ExploreContentItemResponse.serializer()
}
