/*
 * Describes what a subscription screen draws; every state names a background drawable, and Subs001
 * defaults to bg_subs_001 with an uncolored title.
 */
package app.subscription.ui

import coin.identifier.R

sealed class SubscriptionUiState {
    abstract val bgImageRes: Int

    sealed class BannerState : SubscriptionUiState() {
        data class Subs001(
            val bannerUi: DefaultBannerUi,
            override val bgImageRes: Int = R.drawable.bg_subs_001,
            val hasColoredTitle: Boolean = false
        ) : BannerState()
    }
}
