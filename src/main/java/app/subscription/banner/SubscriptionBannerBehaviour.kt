/*
 * Binds a fragment's banner card to the view model's Boolean stateFlow: while the view is started,
 * each emitted value goes to setBannerVisible, and implementers supply both the view model and how
 * visibility is applied.
 */
package app.subscription.banner

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import base.BaseFragment
import coin.identifier.core.ui.view.subs.SubscriptionBannerCard
import kotlinx.coroutines.launch

interface SubscriptionBannerBehaviour {
    fun BaseFragment<*>.setupSubscriptionBannerData(subsBannerCard: SubscriptionBannerCard) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Both child coroutines are cancelled when the view falls below STARTED and relaunched
            // on the next start, so a stopped view gets no updates.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeState(subscriptionBannerViewModel) }
                launch {
                    subscriptionBannerViewModel.stateFlow.collect { shouldShow ->
                        setBannerVisible(subsBannerCard, shouldShow)
                    }
                }
            }
        }
    }

    val subscriptionBannerViewModel: SubscriptionBannerWidgetViewModel
    fun setBannerVisible(card: SubscriptionBannerCard, visible: Boolean)
}
