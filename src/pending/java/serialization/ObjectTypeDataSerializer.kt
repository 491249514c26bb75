/*
 * Maps ObjectTypeData to and from its serialName string, with a primitive STRING descriptor so
 * formats treat it as a single string value.
 */
package serialization

import coin.identifier.core.api.model.enums.ObjectTypeData

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class ObjectTypeDataSerializer : KSerializer<ObjectTypeData> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        serialName = "ObjectTypeData",
        kind = PrimitiveKind.STRING
    )

    override fun serialize(encoder: Encoder, value: ObjectTypeData) {
        encoder.encodeString(value.serialName)
    }

    override fun deserialize(decoder: Decoder): ObjectTypeData {
        val str = decoder.decodeString()
        // An exact-match scan over entries; unmatched text, such as a new server value, falls back
        // to UNKNOWN and does not throw.
        return ObjectTypeData.entries.firstOrNull { it.serialName == str } ?: ObjectTypeData.UNKNOWN
    }
}
