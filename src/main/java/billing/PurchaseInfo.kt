/*
 * Records one purchase of a product: its state, order, token and signature data, its raw JSON, its
 * account identifiers, and flags for acknowledged, auto-renewing and consumed, with consumed false
 * by default.
 */
package billing

import identity.PurchaseAccountIdentifiers

data class PurchaseInfo(
    val productInfo: ProductInfo,
    val purchaseState: Int,
    val developerPayload: String,
    val isAcknowledged: Boolean,
    val isAutoRenewing: Boolean,
    val orderId: String?,
    val originalJson: String,
    val packageName: String,
    val purchaseTime: Long,
    val purchaseToken: String,
    val signature: String,
    val productId: String,
    val accountIdentifiers: PurchaseAccountIdentifiers?,
    val isConsumed: Boolean = false
)
