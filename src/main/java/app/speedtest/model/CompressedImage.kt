/*
 * Wraps encoded image bytes with a name and media type, and compares, hashes and prints the byte
 * array by its content rather than by reference.
 */
package app.speedtest.model

import java.util.Objects

data class CompressedImage(
    val data: ByteArray,
    val name: String,
    val mediaType: String,
) {
    /**
     * Two instances whose arrays are separate objects but hold the same bytes are equal here.
     */
    override fun equals(other: Any?): Boolean =
        other is CompressedImage &&
            name == other.name &&
            data.contentEquals(other.data) &&
            other.mediaType == mediaType

    // Hashes the array by content so that equal images hash alike.
    override fun hashCode(): Int = Objects.hash(name, data.contentHashCode(), mediaType)

    /**
     * Every byte is written out, so the text grows with the image size.
     */
    override fun toString(): String =
        "CompressedImage(name=$name, data=${data.contentToString()}, mediaType=$mediaType)"
}
