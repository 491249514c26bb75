package billing

import java.util.concurrent.CopyOnWriteArrayList

/**
 * What the billing service reports, passed on to the app's listeners: one purchase listener and one history
 * listener (the premium-state repository), and any number of connection listeners.
 */
class BillingEvents {

    @Volatile
    private var purchaseListener: PurchaseListener? = null

    @Volatile
    private var historyListener: HistoryRecordsListener? = null

    private val errorListeners = CopyOnWriteArrayList<BillingErrorListener>()

    /** Products from every load, in-app and subscriptions, by product id. */
    private val products = LinkedHashMap<String, ProductInfo>()

    fun setBillingEventsListener(listener: PurchaseListener) {
        purchaseListener = listener
    }

    fun setSubscriptionsListener(listener: HistoryRecordsListener) {
        historyListener = listener
    }

    fun addErrorListener(listener: BillingErrorListener) {
        errorListeners += listener
    }

    fun onConnectionStateChanged(isConnected: Boolean, error: Throwable?) {
        errorListeners.forEach {
            if (isConnected) it.onConnected() else it.onConnectionFailed(error ?: IllegalStateException("Billing is not connected"))
        }
    }

    fun onSubscriptionProductsLoaded(productInfo: Map<String, ProductInfo>) = onProductsLoaded(productInfo)

    fun onInAppProductsLoaded(productInfo: Map<String, ProductInfo>) = onProductsLoaded(productInfo)

    private fun onProductsLoaded(productInfo: Map<String, ProductInfo>) {
        val all = synchronized(products) {
            products.putAll(productInfo)
            LinkedHashMap(products)
        }
        purchaseListener?.onPricesUpdated(all)
    }

    /** A restored subscription (found on start) or a new one (just bought). */
    fun onSubscriptionPurchase(purchaseInfo: PurchaseInfo, isRestore: Boolean) {
        val listener = purchaseListener ?: return
        if (isRestore) listener.onSubscriptionRestored(purchaseInfo) else listener.onSubscriptionPurchased(purchaseInfo)
    }

    /** One-time products grant nothing the app tracks. */
    fun onInAppPurchase(purchaseInfo: PurchaseInfo, isRestore: Boolean) {
    }

    fun onNoSubscriptions() {
        purchaseListener?.onSubscriptionNotExist()
    }

    fun onPurchaseHistory(historyRecords: List<HistoryRecord>) {
        historyListener?.onHistoryRestored(ArrayList(historyRecords))
    }

    fun onError(throwable: Throwable) {
        errorListeners.forEach { it.onError(throwable) }
    }
}
