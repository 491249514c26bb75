/*
 * Rejects any edit whose resulting text would not be a number with at most nine integer and two
 * decimal digits.
 */
package app.input

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

class DecimalInputFilter : InputFilter {
    // Up to 9 integer digits, optionally followed by '.' or ',' and up to 2 decimal digits
    @JvmField
    val pattern: Pattern = Pattern.compile("([0-9]{1,9})?(([.,][0-9]{0,2})?)")

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val newVal = source.subSequence(start, end).toString()

        val destStart = dest.subSequence(0, dstart)
        val destEnd = dest.subSequence(dend, dest.length)

        val res = destStart.toString().plus(newVal).plus(destEnd).toString()

        // Null keeps the edit; typing "5" at the end of "12.34" gives "12.345", which fails, so an
        // empty string is inserted instead.
        return if (pattern.matcher(res).matches() || res.isEmpty())
            null
        else
            if (source.isEmpty())
                // A rejected deletion returns the removed text, so it stays.
                dest.subSequence(dstart, dend)
            else
                ""
    }
}
