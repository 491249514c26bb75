/*
 * Holds a billing result together with its purchase history records, which may be null.
 */
package app.billing.result

import com.android.billingclient.api.BillingResult

data class PurchaseHistoryResult(
    val billingResult: BillingResult,
    val purchaseHistoryRecordList: List<com.android.billingclient.api.PurchaseHistoryRecord>?
)
