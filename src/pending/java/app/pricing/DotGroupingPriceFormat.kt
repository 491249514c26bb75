/*
 * Handles dot-grouped prices with a comma decimal such as "1.299,99"; parsing removes the dots and
 * turns the comma into a decimal point before converting.
 */
package app.pricing

import app.util.PriceUtils

internal object DotGroupingPriceFormat : PriceFormat {
    override fun parsePrice(price: String): Double? = price.replace(".", "").replace(',', '.').toDoubleOrNull()

    override fun formatPrice(
        originalPrice: String,
        price: Double,
    ): String = PriceUtils.formatWithSeparators(price = price, thousandSeparator = '.', decimalSeparator = ',')

    override fun extractPrice(price: String): String? = PriceUtils.extractMatch(price, "[0-9]{1,3}(\\.[0-9]{3})+\\,[0-9]+".toRegex())
}
