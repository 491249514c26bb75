/*
 * Turns billing callbacks into shared state held by BillingRepository: the product map, the
 * selected subscription and the premium state. A restored or purchased subscription sets PREMIUM
 * only when its product id is one of the BillingProduct.Subs ids; other ids are logged and nothing
 * else happens. A purchase also asks qonversionAnalytics to sync purchases and emits the
 * subscription on purchaseEvents, while a restore only updates state. onSubscriptionNotExist sets
 * NO_PREMIUM with no checks.
 */
package app.auth3

import billing.PurchaseInfo
import billing.PurchaseListener
import billing.mapper.ProductInfoMapper
import billing.model.ActiveSubscriptionInfo
import billing.ProductInfo
import coin.identifier.app.providers.BillingProduct
import coin.identifier.core.data.model.PremiumState
import kotlinx.coroutines.launch
import timber.log.Timber

class BillingEventListenerImpl(
    private val repository: BillingRepository,
) : PurchaseListener {

    override fun onPricesUpdated(productInfo: LinkedHashMap<String, ProductInfo>) {
        // mapValues keeps every key and its order and converts each ProductInfo with
        // ProductInfoMapper. The resulting map replaces the previous state value as a whole.
        repository.productsState.value = productInfo.mapValues { ProductInfoMapper.toModel(it.value) }
        Timber.tag("BillingRepository")
        Timber.d(
            "onPricesUpdated: \n" + repository.productsState.value.entries
                .joinToString("\n") { (id, info) -> "$id: $info" }
        )
    }

    override fun onSubscriptionRestored(purchaseInfo: PurchaseInfo) {
        Timber.tag("BillingRepository")
        Timber.d("onSubscriptionRestored: ${purchaseInfo.productId}")

        val premiumProductIds: List<String> = BillingProduct.Subs.entries.map { it.id }
        if (purchaseInfo.productId in premiumProductIds) {
            // compareAndSet with expect null records this subscription only when nothing is
            // selected yet, so the first selection is kept over any later restore.
            repository.selectedProductState.compareAndSet(
                expect = null,
                update = ActiveSubscriptionInfo(
                    purchaseTime = purchaseInfo.purchaseTime,
                    productInfo = ProductInfoMapper.toModel(purchaseInfo.productInfo),
                ),
            )
            repository.premiumState.value = PremiumState.PREMIUM
            Timber.tag("BillingRepository")
            Timber.i("premiumState=PREMIUM")
        }
    }

    override fun onSubscriptionPurchased(purchaseInfo: PurchaseInfo) {
        Timber.tag("BillingRepository")
        Timber.d("onSubscriptionPurchased: ${purchaseInfo.productId}")

        val premiumProductIds: List<String> = BillingProduct.Subs.entries.map { it.id }
        if (purchaseInfo.productId in premiumProductIds) {
            repository.qonversionAnalytics.syncPurchases()
            val subscriptionInfo = ActiveSubscriptionInfo(
                purchaseTime = purchaseInfo.purchaseTime,
                productInfo = ProductInfoMapper.toModel(purchaseInfo.productInfo),
            )
            repository.selectedProductState.compareAndSet(
                expect = null,
                update = subscriptionInfo,
            )
            repository.premiumState.value = PremiumState.PREMIUM
            Timber.tag("BillingRepository")
            Timber.i("premiumState=PREMIUM")
            // emit is a suspend call and this callback is not a suspend function, so the emission
            // runs in a coroutine on the repository's scope.
            repository.scope.launch {
                repository.purchaseEvents.emit(subscriptionInfo)
            }
        }
    }

    override fun onSubscriptionNotExist() {
        Timber.tag("BillingRepository")
        Timber.d("onSubscriptionNotExist")
        Timber.tag("BillingRepository")
        Timber.i("premiumState=NO_PREMIUM")
        repository.premiumState.value = PremiumState.NO_PREMIUM
    }
}
