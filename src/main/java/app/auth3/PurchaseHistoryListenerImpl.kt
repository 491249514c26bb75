/*
 * Replaces the repository's listeners collection with the restored purchase history. Each
 * HistoryRecord becomes a SubsHistoryRecord that keeps only its product id and purchase time. The
 * collection is cleared first, so an empty history leaves it empty.
 */
package app.auth3

import billing.HistoryRecord
import billing.HistoryRecordsListener
import billing.model.SubsHistoryRecord
import timber.log.Timber

class PurchaseHistoryListenerImpl(
    private val repository: BillingRepository,
) : HistoryRecordsListener {

    override fun onHistoryRestored(historyRecords: ArrayList<HistoryRecord>) {
        repository.listeners.clear()
        repository.listeners.addAll(
            historyRecords.map { purchaseHistory ->
                SubsHistoryRecord(
                    productId = purchaseHistory.productId,
                    purchaseTime = purchaseHistory.purchaseTime,
                )
            }
        )
        Timber.tag("BillingRepository")
        Timber.d("onHistoryRestored: ${repository.listeners}")
    }
}
