/*
 * Serializes CoinGroupData, despite the class name, as its serialName string and reads it back by
 * name.
 */
package serialization

import coin.identifier.core.api.model.enums.CoinGroupData

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class DrasaVoDataSerializer : KSerializer<CoinGroupData> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        serialName = "CoinGroupData",
        kind = PrimitiveKind.STRING
    )

    override fun serialize(encoder: Encoder, value: CoinGroupData) {
        encoder.encodeString(value.serialName)
    }

    override fun deserialize(decoder: Decoder): CoinGroupData {
        val str = decoder.decodeString()
        // A name with no exact, case-sensitive match becomes UNKNOWN, so re-encoding returns
        // UNKNOWN's serialName rather than the received text.
        return CoinGroupData.entries.firstOrNull { it.serialName == str } ?: CoinGroupData.UNKNOWN
    }
}
