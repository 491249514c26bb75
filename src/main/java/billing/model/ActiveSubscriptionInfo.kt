/*
 * Pairs a subscribed product with the time it was purchased.
 */
package billing.model

data class ActiveSubscriptionInfo(
    val purchaseTime: Long,
    val productInfo: ProductInfo,
)
