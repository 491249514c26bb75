package okio.util

import ag.g_2
import ag.t_2
import ag.y_2
import kotlin.text.Charsets

@JvmField
internal val HEX_DIGIT_BYTES: ByteArray = "0123456789abcdef".toByteArray(Charsets.UTF_8)

/**
 * Returns true if the bytes of [segment] starting at [segmentPos] match [bytes] from index 1
 * up to [bytesLimit], moving on to the next segment whenever one runs out.
 */
internal fun segmentRangeEquals(
  segment: y_2,
  segmentPos: Int,
  bytes: ByteArray,
  bytesLimit: Int,
): Boolean {
  var segment: y_2 = segment
  var segmentPos = segmentPos
  var segmentLimit = segment.c
  var data = segment.a

  // Starts at 1, so bytes[0] is never compared here.
  var i = 1
  while (i < bytesLimit) {
    if (segmentPos == segmentLimit) {
      // Throws if the segments run out before bytesLimit, so the caller must ensure that many
      // bytes remain.
      segment = segment.f!!
      segmentPos = segment.b
      segmentLimit = segment.c
      data = segment.a
    }

    if (data[segmentPos] != bytes[i]) {
      return false
    }

    segmentPos++
    i++
  }

  return true
}

internal fun g_2.readUtf8LineInternal(limit: Long): String {
  // The limit is the index of the '\n', and a '\r' just before it is dropped as well. For "ab\r\n"
  // with limit 3, this reads "ab" and skips 2 bytes.
  return if (limit > 0 && x(limit - 1) == '\r'.code.toByte()) {
    // Read everything until '\r\n', then skip the '\r\n'.
    val result = U(limit - 1L, Charsets.UTF_8)
    skip(2L)
    result
  } else {
    // Read everything until '\n', then skip the '\n'.
    val result = U(limit, Charsets.UTF_8)
    skip(1L)
    result
  }
}

/**
 * Walks the trie of [options] over the bytes of this buffer and returns the index of the matched
 * option. On a mismatch it returns the last prefix index met on the way, or -1. When the buffer
 * runs out first, it returns -2 if [selectTruncated] is set.
 */
internal fun g_2.selectPrefix(
  options: t_2,
  selectTruncated: Boolean,
): Int {
  // An empty buffer matches nothing. It returns -2 when truncation may be reported, else -1.
  val head = a ?: return if (selectTruncated) -2 else -1

  val scanOrSelect = options.c
  var possiblePrefixResult = -1

  var segment: y_2? = head
  var data = head.a
  var pos = head.b
  var limit = head.c
  var scanOrSelectOffset = 0

  navigateTrie@ while (true) {
    val scanByteValueOrPrefix = scanOrSelect[scanOrSelectOffset]
    val prefixAtNode = scanOrSelect[scanOrSelectOffset + 1]
    // Each node opens with a pair. The first value is a negative scan length or a select count,
    // and the second is the option ending here or -1.
    scanOrSelectOffset += 2
    if (prefixAtNode != -1) {
      possiblePrefixResult = prefixAtNode
    }

    // The buffer is consumed, so the result now depends on selectTruncated.
    if (segment == null) break

    val selectByteValue: Int
    if (scanByteValueOrPrefix < 0) {
      // Scan node: each following byte of the buffer has to match the trie.
      val scanTrieLimit = scanOrSelectOffset - scanByteValueOrPrefix
      while (true) {
        val b: Int = data[pos++].toInt() and 0xff
        if (b != scanOrSelect[scanOrSelectOffset++]) {
          return possiblePrefixResult
        }
        val scanIsLastByte = scanOrSelectOffset == scanTrieLimit

        if (pos == limit) {
          // Move on to the next segment; back at the head means the buffer is exhausted.
          segment = segment!!.f!!
          data = segment.a
          pos = segment.b
          limit = segment.c
          if (segment === head) {
            // The buffer ended partway through a scan, so the input is a truncated match.
            if (!scanIsLastByte) {
              break@navigateTrie
            }
            // The last scan byte was also the buffer's last byte. A null segment makes the next
            // node record its prefix and stop.
            segment = null
          }
        }

        if (scanIsLastByte) {
          selectByteValue = scanOrSelect[scanOrSelectOffset]
          break
        }
      }
    } else {
      // Select node: the next byte of the buffer picks one of the branches.
      val b: Int = data[pos++].toInt() and 0xff
      // Candidate bytes are followed by the same number of results, in the same order.
      val selectLimit = scanOrSelectOffset + scanByteValueOrPrefix
      while (true) {
        if (scanOrSelectOffset == selectLimit) {
          return possiblePrefixResult
        }
        if (b == scanOrSelect[scanOrSelectOffset]) {
          selectByteValue = scanOrSelect[scanOrSelectOffset + scanByteValueOrPrefix]
          break
        }
        scanOrSelectOffset++
      }

      if (pos == limit) {
        segment = segment.f!!
        data = segment.a
        pos = segment.b
        limit = segment.c
        if (segment === head) {
          segment = null
        }
      }
    }

    if (selectByteValue >= 0) {
      return selectByteValue
    }
    // A negative value is the offset of the next trie node.
    scanOrSelectOffset = -selectByteValue
  }

  return if (selectTruncated) -2 else possiblePrefixResult
}
