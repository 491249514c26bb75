/*
 * Keeps separate listener lists for plan map data, purchases, purchase history and errors, and
 * sends each billing event to one of these lists. Each registration method adds to the end of a
 * list. Each dispatch method calls that list's listeners in registration order, synchronously on
 * the caller's thread, and a listener registered twice is called twice for each event. On several
 * dispatch calls a boolean picks which callback runs, not which list gets the event.
 */
package billing

import auth.Scope.BillingClientConnectionListener
import billing2.GoogleBillingService
import app.auth3.BillingEventListenerImpl
import app.auth3.PurchaseHistoryListenerImpl

import java.util.ArrayList
import java.util.LinkedHashMap

// Fans billing events out to the registered listeners.
class BillingEventDispatcher : BillingEventBus {
    private val mapListeners = mutableListOf<MapInfoListener>()
    private val purchaseListeners = mutableListOf<BillingEventListener>()
    private val historyListeners = mutableListOf<PurchaseHistoryListener>()
    private val errorListeners = mutableListOf<BillingErrorListener>()

    /**
     * Connection listeners are stored with the error listeners, so they receive both dispatchError
     * and dispatchErrorResult calls.
     */
    override fun addConnectionListener(billingClientConnectionListener: BillingClientConnectionListener) {
        errorListeners.add(billingClientConnectionListener)
    }

    override fun addSubscriptionListener(subscriptionListener: BillingEventListenerImpl) {
        purchaseListeners.add(subscriptionListener)
    }

    override fun addHistoryListener(historyListener: PurchaseHistoryListenerImpl) {
        historyListeners.add(historyListener)
    }

    override fun dispatchMapInfo(mapInfo: LinkedHashMap<String, app.analytics.PremiumPlansFragment.MapData>) {
        mapListeners.forEach { it.onMapInfo(mapInfo) }
    }

    override fun dispatchMapInfoToPurchases(mapInfo: LinkedHashMap<String, app.analytics.PremiumPlansFragment.MapData>) {
        purchaseListeners.forEach { it.onPurchasesMapInfo(mapInfo) }
    }

    override fun dispatchError(throwable: GoogleBillingService.InvalidSignatureException) {
        errorListeners.forEach { it.onError(throwable) }
    }

    /**
     * Every purchase listener gets the same purchaseInfo, and state only decides whether it goes
     * to onPurchaseUpdated or onPurchaseRestored.
     */
    override fun dispatchPurchaseUpdate(purchaseInfo: PurchaseInfo, state: Boolean) {
        purchaseListeners.forEach {
            when (state) {
                true -> it.onPurchaseUpdated(purchaseInfo)
                false -> it.onPurchaseRestored(purchaseInfo)
            }
        }
    }

    override fun dispatchPurchaseResult(purchaseInfo: PurchaseInfo, success: Boolean) {
        mapListeners.forEach {
            when (success) {
                true -> it.onPurchaseSuccess()
                false -> it.onPurchaseFailure()
            }
        }
    }

    override fun dispatchPurchaseRefresh() {
        purchaseListeners.forEach { it.onPurchaseRefresh() }
    }

    override fun dispatchErrorResult(success: Boolean, error: GoogleBillingService.InvalidSignatureException?) {
        errorListeners.forEach {
            when (success) {
                true -> it.onErrorsCleared()
                // When success is false and error is null, no listener is called at all.
                false -> error?.let { it1 -> it.onErrorReceived(it1) }
            }
        }
    }

    /**
     * Every history listener gets the same list instance, so any change one listener makes to it
     * is seen by the listeners after it.
     */
    override fun dispatchHistoryRecords(historyRecords: ArrayList<HistoryRecord>) {
        historyListeners.forEach{ it.onHistoryRecords(historyRecords) }
    }
}
