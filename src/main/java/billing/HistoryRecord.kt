/*
 * Pairs a product id with the time that product was purchased.
 */
package billing

data class HistoryRecord(val productId: String, val purchaseTime: Long)
