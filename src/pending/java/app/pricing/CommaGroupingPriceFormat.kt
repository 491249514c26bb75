/*
 * Handles comma-grouped prices with a dot decimal such as "1,299.99", which need at least one
 * comma group and a decimal part; parsing drops the commas.
 */
package app.pricing

import app.util.PriceUtils

internal object CommaGroupingPriceFormat : PriceFormat {
    override fun parsePrice(price: String): Double? = price.replace(",", "").toDoubleOrNull()

    override fun formatPrice(
        originalPrice: String,
        price: Double,
    ): String = PriceUtils.formatWithSeparators(price = price, thousandSeparator = ',', decimalSeparator = '.')

    override fun extractPrice(price: String): String? = PriceUtils.extractMatch(price, "[0-9]{1,3}(\\,[0-9]{3})+\\.[0-9]+".toRegex())
}
