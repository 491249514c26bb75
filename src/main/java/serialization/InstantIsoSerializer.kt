/*
 * Converts an Instant to and from one JSON string, so dates travel as text.
 */
package serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.time.Instant

/**
 * The contextual serializer for the backend's dates (ExploreDataResponse.date): ISO-8601 text such
 * as "2024-05-01T00:00:00Z".
 */
object InstantIsoSerializer : KSerializer<Instant> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("java.time.Instant", PrimitiveKind.STRING)
    /**
     * Text Instant.parse cannot read, such as a date alone, throws DateTimeParseException out of
     * decoding.
     */
    override fun deserialize(decoder: Decoder): Instant = Instant.parse(decoder.decodeString())
    /**
     * toString gives the ISO-8601 UTC form ending in Z, which deserialize reads back.
     */
    override fun serialize(encoder: Encoder, value: Instant) = encoder.encodeString(value.toString())
}
