package app.billing.result

import androidx.annotation.RecentlyNonNull
import com.android.billingclient.api.BillingResult

/**
 * The record list may be null, so callers must check it before reading.
 */
data class PurchaseHistoryResult(
    @RecentlyNonNull val billingResult: BillingResult,
    val purchaseHistoryRecordList: ArrayList<*>?
)
