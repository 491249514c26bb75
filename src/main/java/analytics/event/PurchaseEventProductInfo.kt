/*
 * Product details for purchase analytics: identifier, type, currency code and price.
 */
package analytics.event

data class PurchaseEventProductInfo(
    val productId: String,
    val type: String,
    val priceCurrencyCode: String,
    val price: Double,
)
