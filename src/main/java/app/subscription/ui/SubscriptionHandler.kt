package app.subscription.ui

import android.view.View
import base.BaseFragment
import coin.identifier.core.ui.view.subs.SubscriptionBannerCard

/** A screen whose subscription banner opens the paywall through its [subscriptionViewModel]. */
interface SubscriptionHandler {

    val subscriptionViewModel: SubscriptionViewModel

    fun onSubscriptionClick(paywallViewModel: SubscriptionViewModel, view: View)

    /** Opens the paywall; the screen runs the view model's commands while it is started. */
    fun BaseFragment<*>.openSubscription(paywallViewModel: SubscriptionViewModel, view: View, fromBanner: Boolean) =
        paywallViewModel.openPaywall()

    fun bindSubscriptionBanner(card: SubscriptionBannerCard, onClick: () -> Unit) =
        card.setOnClickListener { onClick() }
}
