/*
 * Handles prices grouped by a space, no-break space or narrow no-break space, like "1 299,99".
 * Parsing strips those separators. Formatting regroups with no-break spaces and uses a comma
 * decimal if the original contains one.
 */
package app.pricing

import app.util.PriceUtils

internal object SpaceGroupingPriceFormat : PriceFormat {
    override fun parsePrice(price: String): Double? = price.replace("[ \u00A0\u202F]".toRegex(), "").replace(',', '.').toDoubleOrNull()

    override fun formatPrice(
        originalPrice: String,
        price: Double,
    ): String =
        PriceUtils.formatWithSeparators(
            price = price,
            thousandSeparator = '\u00A0',
            decimalSeparator = if (originalPrice.contains(',')) ',' else '.',
        )

    override fun extractPrice(price: String): String? = PriceUtils.extractMatch(price, "[0-9]{1,3}([ \u00A0\u202F][0-9]{3})+[.,][0-9]+".toRegex())
}
