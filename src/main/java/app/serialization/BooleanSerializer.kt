/*
 * Encodes a Boolean with the standard Boolean serializer, but decoding never throws: any exception
 * is printed and the value becomes false.
 */
package app.serialization

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.KSerializer

class BooleanSerializer : KSerializer<Boolean> {

    /**
     * Declared as a BOOLEAN primitive, so formats handle the field like a plain boolean.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("BooleanSerializer", PrimitiveKind.BOOLEAN)

    override fun deserialize(decoder: Decoder): Boolean = try {
        decoder.decodeSerializableValue(Boolean.serializer())
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    override fun serialize(encoder: Encoder, value: Boolean) {
        Boolean.serializer().serialize(encoder, value)
    }
}
