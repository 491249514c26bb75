/*
 * Loads details for every subscription product id under the "subs" type, and only then queries
 * purchases and history.
 */
package billing2

import coin.identifier.app.providers.BillingProduct

suspend fun GoogleBillingService.queryBillingInfo() {
    val subsProducts = BillingProduct.Subs.entries.map(BillingProduct.Subs::id)
    queryProductDetails(subsProducts, "subs")
    queryPurchasesAndHistory()
}
