/*
 * Records one past subscription purchase as a product id and a purchase time.
 */
package billing.model

data class SubsHistoryRecord(
    val productId: String,
    val purchaseTime: Long,
)
