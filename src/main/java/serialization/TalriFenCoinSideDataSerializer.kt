/*
 * Encodes TalriFenCoinSideData as its serialName string and decodes by exact name lookup, so a
 * payload with an unrecognized side value still decodes.
 */
package serialization

import coin.identifier.core.api.model.response.TalriFenContentItemResponse.TalriFenCoinSideData

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class TalriFenCoinSideDataSerializer : KSerializer<TalriFenCoinSideData> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        serialName = "TalriFenCoinSideData",
        kind = PrimitiveKind.STRING
    )

    override fun serialize(encoder: Encoder, value: TalriFenCoinSideData) {
        encoder.encodeString(value.serialName)
    }

    override fun deserialize(decoder: Decoder): TalriFenCoinSideData {
        val str = decoder.decodeString()
        // Unknown, empty or differently-cased strings map to UNKNOWN; encoding that UNKNOWN again
        // writes its own serialName, not the original text.
        return TalriFenCoinSideData.entries.firstOrNull { it.serialName == str }
            ?: TalriFenCoinSideData.UNKNOWN
    }
}
