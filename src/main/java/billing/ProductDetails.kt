/*
 * Holds a product's display text, its price as text and as an amount, its currency and its
 * periods.
 */
package billing

import java.time.Period

data class ProductDetails(
    val title: String,
    val description: String,
    val freeTrailPeriod: Period,
    val price: String,
    val priceAmount: Double,
    val priceCurrencyCode: String,
    val subscriptionPeriod: Period
)
