package billing

/** The store's billing client as the app uses it. */
interface BillingService {
    /** Connects unless connected or connecting; when connected, loads products and purchases again. */
    fun tryStartConnection()

    /** Starts buying [productId]; false when its details are not loaded. */
    fun buy(productId: String): Boolean
}

/** Hears the restored and bought purchases and the products' prices. */
interface PurchaseListener {
    fun onPricesUpdated(productInfo: LinkedHashMap<String, ProductInfo>)
    fun onSubscriptionRestored(purchaseInfo: PurchaseInfo)
    fun onSubscriptionPurchased(purchaseInfo: PurchaseInfo)
    fun onSubscriptionNotExist()
}

/** Hears the purchase history of subscriptions. */
interface HistoryRecordsListener {
    fun onHistoryRestored(historyRecords: ArrayList<HistoryRecord>)
}

/** Hears the billing connection and its errors. */
interface BillingErrorListener {
    fun onConnected()
    fun onConnectionFailed(throwable: Throwable)
    fun onError(throwable: Throwable)
}
