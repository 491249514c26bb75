/*
 * Steps a char code from first toward last by step, returning each value and ending after the one
 * equal to last.
 */
package ranges

import kotlin.collections.CharIterator

class CharRangeIterator(
    first: Char,
    last: Char,
    val step: Int,
) : CharIterator() {
    val lastChar: Int = last.code
    var hasNext: Boolean = if (step > 0) first <= last else first >= last
    /**
     * On an empty range next starts at lastChar, so nextChar throws at once.
     */
    var next: Int = if (hasNext) first.code else lastChar

    override fun hasNext(): Boolean = hasNext

    override fun nextChar(): Char {
        val value = next
        if (value == lastChar) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value.toChar()
    }
}
