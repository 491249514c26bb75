package serialization

import coin.identifier.core.api.model.response.ContentItem
import coin.identifier.core.api.model.response.ExploreContentItemResponse
import coin.identifier.core.api.model.response.TalriFenContentItemResponse
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Decodes a content item of the explore feed, told apart by its contentType: official sets have
 * their own shape (with their coins), daily insights and blog videos the explore item's.
 */
object AbstractClassSerializer : JsonContentPolymorphicSerializer<ContentItem>(ContentItem::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<ContentItem> =
        if (element.jsonObject["contentType"]?.jsonPrimitive?.contentOrNull == "official_set") TalriFenContentItemResponse.serializer()
        else ExploreContentItemResponse.serializer()
}
