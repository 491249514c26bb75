package app.formatting

import java.text.DecimalFormat

/** Formats a number with at most [maxFractionDigits] decimals in the default locale, e.g. 2.5 as "2.5". */
class DecimalFormatter(private val maxFractionDigits: Int) : (Double) -> String {
    override fun invoke(value: Double): String =
        DecimalFormat().apply { maximumFractionDigits = maxFractionDigits; isGroupingUsed = false }.format(value)
}
