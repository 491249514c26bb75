/*
 * Handles ungrouped prices with a decimal part such as "9,99" or "9.99". Parsing reads a comma as
 * the decimal point. Formatting uses a comma when the original text contains one.
 */
package app.pricing

import app.util.PriceUtils

internal object SimplePriceFormat : PriceFormat {
    override fun parsePrice(price: String): Double? = price.replace(',', '.').toDoubleOrNull()

    override fun formatPrice(
        originalPrice: String,
        price: Double,
    ): String =
        PriceUtils.formatWithSeparators(
            price = price,
            thousandSeparator = null,
            decimalSeparator = if (originalPrice.contains(',')) ',' else '.',
        )

    override fun extractPrice(price: String): String? = PriceUtils.extractMatch(price, "[0-9]{1,13}([.,][0-9]+)".toRegex())
}
