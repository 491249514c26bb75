/*
 * Formats a double with at most two fraction digits, using the system's first configured locale
 * rather than the app's context.
 */
package app.navigation2

import android.content.res.Resources
import kotlin.math.round as roundToNearest
import java.text.NumberFormat
import kotlin.math.pow

object DecimalFormatting {
    fun formatTwoDecimals(value: Double): String {
        val factor      = 10.0.pow(2)
        // kotlin.math.round sends ties to the even integer; for example, 1.2345 becomes 123.45,
        // rounds to 123, and gives 1.23.
        val rounded     = roundToNearest(value * factor) / factor
        val formatter   = NumberFormat.getNumberInstance(Resources.getSystem().configuration.locales[0])
            .apply {
                isGroupingUsed       = false          // ← no “1,234.57”
                maximumFractionDigits = 2             // never more than 2
            }
        return formatter.format(rounded)              // trailing zeros removed
    }
}
