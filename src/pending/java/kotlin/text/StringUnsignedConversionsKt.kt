/*
 * Parses decimal strings into unsigned byte, short, int and long values. The byte and short
 * parsers reuse the UInt parser and reject results above their type's maximum. The non-null
 * variants hand rejected text to numberFormatError, while the OrNull parsers return null on empty
 * text, a lone or non-plus sign, any non-digit, or overflow.
 */
package kotlin.text

public fun String.parseUByte(): UByte {
    val uInt = parseUIntOrNull()
    // For "300", the parsed 300 exceeds 255, so result is null and the elvis branch rejects the
    // text.
    val result = uInt?.takeIf { it <= UByte.MAX_VALUE.toUInt() }
    return result?.toUByte() ?: numberFormatError(this)
}

public fun String.parseUInt(): UInt {
    val uInt = parseUIntOrNull()
    if (uInt != null) return uInt
    // numberFormatError returns Nothing, so this function needs no trailing return.
    numberFormatError(this)
}

public fun String.parseUIntOrNull(): UInt? {
    checkRadix(10)

    val length = length
    if (length == 0) return null

    var start: Int
    val firstChar = this[0]
    // Characters below '0' include '+' and '-'; only a '+' with more characters after it gets
    // past, so "-5" and "+" give null.
    if (firstChar < '0') { // Possible leading "+"
        start = 1
        if (length == 1 || firstChar != '+')
            return null
    } else {
        start = 0
    }

    // UInt.MAX_VALUE / 36: a first bound, replaced once by the exact one for radix 10
    val limitForMaxRadix: UInt = 119304647U
    var result: UInt = 0U
    var max: UInt = limitForMaxRadix
    while (start < length) {
        val digit = Character.digit(this[start].code, 10)
        if (digit < 0) return null
        // Once result passes the loose bound, max switches to UInt.MAX_VALUE / 10; exceeding that
        // too means another digit must overflow.
        if (result > max) {
            if (max != limitForMaxRadix) return null
            max = UInt.MAX_VALUE / 10U
            if (result > max) return null
        }
        val scaled = result * 10U
        result = scaled + digit.toUInt()
        // The last digit can still wrap: "4294967296" reaches 429496729, scales to 4294967290, and
        // adding 6 wraps below scaled, giving null.
        if (result < scaled) return null
        start++
    }
    return result
}

public fun String.parseULong(): ULong {
    val uLong = parseULongOrNull()
    if (uLong != null) return uLong
    numberFormatError(this)
}

public fun String.parseULongOrNull(): ULong? {
    checkRadix(10)

    val length = length
    if (length == 0) return null

    var start: Int
    val firstChar = this[0]
    if (firstChar < '0') { // Possible leading "+"
        start = 1
        if (length == 1 || firstChar != '+')
            return null
    } else {
        start = 0
    }

    // ULong.MAX_VALUE / 36: a first bound, replaced once by the exact one for radix 10
    val limitForMaxRadix: ULong = 512409557603043100UL
    var result: ULong = 0UL
    var max: ULong = limitForMaxRadix
    while (start < length) {
        val digit = Character.digit(this[start].code, 10)
        if (digit < 0) return null
        if (result > max) {
            if (max != limitForMaxRadix) return null
            max = ULong.MAX_VALUE / 10UL
            if (result > max) return null
        }
        val scaled = result * 10UL
        result = scaled + digit.toUInt().toULong()
        if (result < scaled) return null
        start++
    }
    return result
}

public fun String.parseUShort(): UShort {
    val uInt = parseUIntOrNull()
    // Accepts up to 65535; "70000" parses as a UInt but fails this bound.
    val result = uInt?.takeIf { it <= UShort.MAX_VALUE.toUInt() }
    return result?.toUShort() ?: numberFormatError(this)
}
