/*
 * Stores CategoryData as a plain string holding its serialName, so the value appears as a JSON
 * string rather than an object or ordinal.
 */
package serialization

import coin.identifier.core.api.model.enums.CategoryData

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class CategoryDataSerializer : KSerializer<CategoryData> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        serialName = "CategoryData",
        kind = PrimitiveKind.STRING
    )

    override fun serialize(encoder: Encoder, value: CategoryData) {
        encoder.encodeString(value.serialName)
    }

    override fun deserialize(decoder: Decoder): CategoryData {
        val str = decoder.decodeString()
        // Entries are checked in declaration order for an exact match; anything unmatched,
        // including an empty string, decodes as UNKNOWN.
        return CategoryData.entries.firstOrNull { it.serialName == str } ?: CategoryData.UNKNOWN
    }
}
