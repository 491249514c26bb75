/*
 * Holds the purchase options, split into subscriptions and in-app products.
 */
package app.billing.inject

data class InjectData(
    val subscriptions: List<PurchaseOption>,
    val inapps: List<PurchaseOption>,
)
