package app.billing.result

import Gf.w_2
import app.billing.result.p_2
import com.android.billingclient.api.BillingResult

/** Completes [deferred] with the purchase history query response. */
class PurchaseHistoryResponseListener : p_2 {

    /** Deferred completed when the query gets a response. */
    lateinit var deferred: w_2<PurchaseHistoryResult>

    /**
     * deferred must be assigned before this runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    override fun a(
        result: BillingResult,
        purchaseHistoryRecordList: ArrayList<*>
    ) {
        deferred.T(PurchaseHistoryResult(result, purchaseHistoryRecordList))
    }
}
