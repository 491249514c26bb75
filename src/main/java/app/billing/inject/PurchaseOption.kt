/*
 * Models a purchase option keyed by productId, either plain or with trial details; every other
 * field except trialAvailable may be null.
 */
package app.billing.inject

sealed interface PurchaseOption {
    val productId: String

    data class Option(
        override val productId: String,
        val duration: Int?,
        val durationType: String?,
        val price: String?,
        val ratedPrice: String?,
        val durationRate: Float?,
    ) : PurchaseOption

    /**
     * Has the same fields as Option, plus whether a trial is available and how long it lasts.
     */
    data class OptionWithTrial(
        override val productId: String,
        val duration: Int?,
        val durationType: String?,
        val price: String?,
        val ratedPrice: String?,
        val durationRate: Float?,
        val trialAvailable: Boolean,
        val trialDuration: Int?,
        val trialDurationType: String?
    ) : PurchaseOption
}
