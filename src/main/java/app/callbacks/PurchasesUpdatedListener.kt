package app.callbacks

import billing2.GoogleBillingService
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

/**
 * The store's answer to a purchase flow: bought purchases go through the service's checks as new (not
 * restored) purchases; a cancel or an error is only logged.
 */
class PurchasesUpdatedListener(
    private val service: GoogleBillingService,
) : com.android.billingclient.api.PurchasesUpdatedListener {

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        service.log("onPurchasesUpdated: responseCode=${result.responseCode} purchases=${purchases?.size}")
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            service.processPurchases(purchaseList = purchases, isRestore = false)
        }
    }
}
