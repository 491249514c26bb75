/*
 * Holds a product's store listing: its texts, its price and its trial and billing periods.
 */
package billing.model

import java.time.Period

data class ProductDetails(
    val title: String,
    val description: String,
    val freeTrailPeriod: Period,
    val price: String,
    val priceAmount: Double,
    val priceCurrencyCode: String,
    val subscriptionPeriod: Period,
) {
    /**
     * This is false only for a zero trial period, so P0D gives false and P7D gives true.
     */
    val hasFreeTrial = !freeTrailPeriod.isZero
}
