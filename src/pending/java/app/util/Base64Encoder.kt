/*
 * Reads bytes from a DecodeState, maps each one to a small value, and packs every four values into
 * up to three characters on the state's output. The loop runs until the input ends or until
 * nextEncodationMode reports a mode other than 4 after a full group. A terminating value is then
 * added, and the leftover group is either appended or rolled back, depending on the output
 * capacity that remains. decodeQuad does the packing, while checkArgument and copyStream stand
 * alone.
 */
package app.util

import encodation.nextEncodationMode
import encodation.throwIllegalCharacter
import encoder.DecodeState
import encoder.Decoder
import java.io.InputStream
import java.io.OutputStream

class Base64Encoder : Decoder {
    override fun encode(d: DecodeState) {
        val base64Buffer = StringBuilder()
        val str = d.input
        val targetBuffer = d.output

        while (d.hasMore()) {
            val c = d.nextByte().toInt()
            // Bytes 0x20..0x3f are kept as they are and bytes 0x40..0x5e are shifted down by 0x40,
            // so '@' becomes 0; any other byte throws.
            when (c) {
                in 0x20..0x3f -> base64Buffer.append(c.toChar())
                in 0x40..0x5e -> base64Buffer.append((c - 0x40).toChar())
                else -> throwIllegalCharacter(c.toChar())
            }
            d.position++
            if (base64Buffer.length >= 4) {
                targetBuffer.append(decodeQuad(base64Buffer))
                base64Buffer.delete(0, 4)
                // The mode is checked only at group boundaries, so a mode switch never splits a
                // four-value group.
                if (str.nextEncodationMode(d.position, 4) != 4) {
                    d.skip = 0
                    break
                }
            }
        }
        // Append the terminating character before flushing the remaining group.
        base64Buffer.append('\u001f')
        try {
            when (base64Buffer.length) {
                0 -> return
                // When only the terminator is buffered, the method returns without output if the
                // rest of the input fits in the remaining limit and at most two slots remain.
                1 -> {
                    d.ensureCapacity(targetBuffer.length)
                    var targetLimit = d.limit.size
                    targetLimit -= targetBuffer.length
                    val remainingInput = str.length - d.padding - d.position
                    if (remainingInput > targetLimit) {
                        d.ensureCapacity(targetBuffer.length + 1)
                        targetLimit = d.limit.size
                        targetLimit -= targetBuffer.length
                    }
                    if (remainingInput <= targetLimit && targetLimit <= 2) {
                        return
                    }
                }
            }
            val bufferLength = base64Buffer.length
            check(bufferLength <= 4) { "Count must not exceed 4" }
            // Number of real values in the group, not counting the terminator.
            val newCapacity = bufferLength - 1
            val decodedToAppend = decodeQuad(base64Buffer)
            var endOfSymbolReached = !(d.hasMore() || newCapacity > 2)

            if (newCapacity <= 2) {
                d.ensureCapacity(targetBuffer.length + newCapacity)
                val targetRemaining = d.limit.size - targetBuffer.length
                if (targetRemaining >= 3) {
                    d.ensureCapacity(targetBuffer.length + decodedToAppend.length)
                    endOfSymbolReached = false
                }
            }

            // A short group at the end of input with fewer than three free output slots clears the
            // limit and moves position back over the buffered values so they are read again;
            // otherwise the packed characters are appended.
            if (endOfSymbolReached) {
                d.limit = null
                d.position -= newCapacity
            } else {
                targetBuffer.append(decodedToAppend)
            }
        } finally {
            // Runs on every exit, including the early returns and a failed check.
            d.skip = 0
        }
    }
    fun checkArgument(b: Boolean) {
        if (!b) throw IllegalArgumentException()
    }

    fun copyStream(iS: InputStream, oS: OutputStream) {
        val buffer = ByteArray(0x2000)
        var read = iS.read(buffer)
        // Copies in 8 KiB chunks until read returns a negative count at the end of the stream;
        // neither stream is closed here.
        while (read >= 0) {
            oS.write(buffer, 0, read)
            read = iS.read(buffer)
        }
    }

    companion object {
        /** Packs up to four 6-bit values from [b] into up to three characters. */
        private fun decodeQuad(b: StringBuilder): String {
            val count = b.length
            check(count != 0) { "StringBuilder must not be empty" }
            val buffer =
                ((if (count >= 1) b[0].code else 0) shl 18) +
                        ((if (count >= 2) b[1].code else 0) shl 12) +
                        ((if (count >= 3) b[2].code else 0) shl 6) +
                        (if (count >= 4) b[3].code else 0)

            // For the values 1, 2, 3 and 4 the sum is 270532, which gives the characters 4, 32 and
            // 196; with fewer values, trailing characters are dropped.
            val c0 = ((buffer shr 16) and 0xFF).toChar()
            val c1 = ((buffer shr 8) and 0xFF).toChar()
            val c2 = (buffer and 0xFF).toChar()

            val sb = StringBuilder(3)
            sb.append(c0)
            if (count >= 2) {
                sb.append(c1)
            }
            if (count >= 3) {
                sb.append(c2)
            }
            return sb.toString()
        }
    }
}
