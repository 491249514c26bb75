/*
 * Writes an Instant as its ISO-8601 string. Reading strips the fractional seconds before a
 * trailing Z and then parses. Text that still fails to parse is logged at debug level and becomes
 * the epoch instead of throwing.
 */
package serialization

import timber.log.Timber

import java.time.Instant

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class InstantSerializer : KSerializer<Instant> {
    /**
     * Matches a dot, one or more digits and Z; an offset such as +02:00 after a fraction is not
     * matched.
     */
    private val timestampPattern = Regex("\\.[0-9]+Z")
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("InstantSerializer", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Instant) {
        encoder.encodeString(value.toString())
    }

    override fun deserialize(decoder: Decoder): Instant {
        val raw = decoder.decodeString()
        // Drops the fraction, e.g. "10:15:30.123456Z" becomes "10:15:30Z".
        val dateTime = raw.replace(timestampPattern, "Z")

        val result = kotlin.runCatching {
            Instant.parse(dateTime)
        }

        result.onFailure {
            Timber.d(it, "Can't parse value to Instant: $dateTime")
        }

        // A bad value and a real epoch timestamp decode to the same Instant.
        return result.getOrDefault(Instant.EPOCH)
    }
}
