package app.serialization

import builtins.PrimitiveBooleanSerializer
import descriptors.PrimitiveDescriptors
import descriptors.PrimitiveKind
import descriptors.SerialDescriptor
import encoding.Decoder
import encoding.Encoder
import serialization.KSerializer

class BooleanSerializer : KSerializer<Boolean> {

    override val descriptor: SerialDescriptor = PrimitiveDescriptors.create("BooleanSerializer", PrimitiveKind.BOOLEAN)

    /**
     * Any decode failure is printed and read as false, so bad input does not abort the enclosing
     * decode.
     */
    override fun deserialize(decoder: Decoder): Boolean = try {
        decoder.decodeSerializableValue(PrimitiveBooleanSerializer)
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    override fun serialize(encoder: Encoder, value: Boolean) {
        PrimitiveBooleanSerializer.serialize(encoder, value)
    }
}
