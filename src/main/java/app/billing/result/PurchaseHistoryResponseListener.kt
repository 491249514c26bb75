package app.billing.result

import kotlinx.coroutines.CompletableDeferred
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.BillingResult

/** Completes [deferred] with the purchase history query response. */
class PurchaseHistoryResponseListener : com.android.billingclient.api.PurchaseHistoryResponseListener {

    /** Deferred completed when the query gets a response. */
    lateinit var deferred: CompletableDeferred<PurchaseHistoryResult>

    /**
     * deferred must be assigned before this runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    override fun onPurchaseHistoryResponse(
        result: BillingResult,
        purchaseHistoryRecordList: List<PurchaseHistoryRecord>?
    ) {
        deferred.complete(PurchaseHistoryResult(result, purchaseHistoryRecordList))
    }
}
