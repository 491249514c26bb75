/*
 * Encodes LangData as its serialName string and decodes by matching that name, so the wire form
 * follows serialName, not the enum constant name.
 */
package serialization

import coin.identifier.core.api.model.enums.LangData

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class LangDataSerializer : KSerializer<LangData> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        serialName = "LangData",
        kind = PrimitiveKind.STRING
    )

    override fun serialize(encoder: Encoder, value: LangData) {
        encoder.encodeString(value.serialName)
    }

    override fun deserialize(decoder: Decoder): LangData {
        val str = decoder.decodeString()
        // A case-sensitive linear scan; the first entry wins on duplicate names, and no match
        // gives UNKNOWN rather than an exception.
        return LangData.entries.firstOrNull { it.serialName == str } ?: LangData.UNKNOWN
    }
}
