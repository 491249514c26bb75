/*
 * Holds a condensed product summary with its price string, trial length in days and an isReal
 * flag.
 */
package billing.model

data class ShortProductInfo(
    val productId: String,
    val type: String,
    val price: String,
    val trialDays: Int,
    val isReal: Boolean,
)
