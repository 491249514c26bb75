package app.util

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object PriceUtils {
    /**
     * Two decimals, with thousands grouped by [thousandSeparator] or not grouped when it is null:
     * 1234.5 with ',' and '.' gives "1,234.50".
     */
    fun formatWithSeparators(price: Double, thousandSeparator: Char?, decimalSeparator: Char): String {
        val symbols = DecimalFormatSymbols(Locale.ROOT).apply {
            this.decimalSeparator = decimalSeparator
            if (thousandSeparator != null) groupingSeparator = thousandSeparator
        }
        return DecimalFormat("#,##0.00", symbols)
            .apply { isGroupingUsed = thousandSeparator != null }
            .format(price)
    }

    /** The first part of [price] that [regex] matches, or null. */
    fun extractMatch(price: String, regex: Regex): String? = regex.find(price)?.value
}
