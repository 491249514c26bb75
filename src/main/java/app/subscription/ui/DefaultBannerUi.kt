/*
 * Holds banner price texts and trial flags; texts default empty, flags true.
 */
package app.subscription.ui

import app.navigation3.UiText

data class DefaultBannerUi(
    val price: UiText = UiText.Empty,
    val priceTemplate: UiText = UiText.Empty,
    val hasTrial: Boolean = true,
    val isTrialSelected: Boolean = true,
)
