/*
 * Formats dollar amounts as approximate currency strings using ICU's NumberFormatter in the
 * default locale. Each result starts with "≈", except an effectively zero value, which gives a
 * bare "0". One path multiplies by the preferred currency's rate and keeps the symbol, while the
 * other formats a value as given and strips the symbol. The object only forwards to the top-level
 * functions.
 */
package app.navigation2

import android.icu.number.NumberFormatter
import android.icu.number.Precision
import android.icu.util.Currency
import app.amountutils.isEffectivelyZero
import billing.model.PreferredCurrency
import java.util.Locale

fun formatPreferredCurrency(
    valueUsd: Double,
    preferredCurrency: PreferredCurrency
): String {
    if (isEffectivelyZero(valueUsd)) return "0"
    // For example, 10.0 at a rate of 0.9 becomes 9.0 before it is formatted.
    val converted = valueUsd * preferredCurrency.rate
    val currencyCode = preferredCurrency.code

    val formatter = NumberFormatter.with()
        .unit(Currency.getInstance(currencyCode))
        .precision(Precision.currency(Currency.CurrencyUsage.STANDARD))
        .locale(Locale.getDefault())

    return "≈" + formatter.format(converted).toString()
}

fun formatCurrencyWithoutSymbol(currencyCode: String, value: Double): String {
    if (isEffectivelyZero(value)) return "0"
    val currency = Currency.getInstance(currencyCode)
    val locale = Locale.getDefault()
    val symbol = currency.getSymbol(Locale.getDefault())

    val formatter = NumberFormatter.with()
        .unit(currency)
        .precision(Precision.currency(Currency.CurrencyUsage.STANDARD))
        .locale(locale)

    // The symbol comes from the same default locale as the formatter, so removing it and then
    // trimming leaves only the number.
    return "≈" + formatter.format(value).toString().replace(symbol, "").trim()
}

/** The same formatters for callers that name the formatter. */
object CurrencyFormatter {
    fun formatPreferredCurrency(value: Double, preferredCurrency: PreferredCurrency): String =
        app.navigation2.formatPreferredCurrency(value, preferredCurrency)

    fun formatCurrencyWithoutSymbol(currencyCode: String, value: Double): String =
        app.navigation2.formatCurrencyWithoutSymbol(currencyCode, value)
}
