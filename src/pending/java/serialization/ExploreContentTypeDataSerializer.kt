/*
 * Round-trips ExploreContentTypeData through its serialName string, so the names in the payload
 * must equal the entries' serialName values, not their Kotlin names.
 */
package serialization

import coin.identifier.core.api.model.enums.ExploreContentTypeData

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class ExploreContentTypeDataSerializer : KSerializer<ExploreContentTypeData> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        serialName = "ExploreContentTypeData",
        kind = PrimitiveKind.STRING
    )

    override fun serialize(encoder: Encoder, value: ExploreContentTypeData) {
        encoder.encodeString(value.serialName)
    }

    override fun deserialize(decoder: Decoder): ExploreContentTypeData {
        val str = decoder.decodeString()
        // The first entry whose serialName equals the text is returned, so duplicates resolve to
        // the earlier one. A string with no match yields UNKNOWN instead of failing the whole
        // decode.
        return ExploreContentTypeData.entries.firstOrNull { it.serialName == str }
            ?: ExploreContentTypeData.UNKNOWN
    }
}
