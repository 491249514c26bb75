/*
 * Connects the HTML banner to the subscription screen by collecting its event channel and its
 * state flow while the fragment's view is started. Each event or state value goes through the
 * fragment's view model, which updates debug info, analytics and loading flags, starts purchases
 * and navigates. Both collectors are started again each time the view returns to STARTED, with new
 * handler instances that look up the view model on every emission.
 */
package app.widgets

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.banner.html.BannerEvent
import app.banner.html.BannerState
import app.banner.html.HtmlBannerFragment
import app.billing.inject.CloseAction
import app.billing.inject.DeepLinkAction
import app.billing.inject.ReviewAction
import app.billing.inject.StatisticAction
import app.billing.inject.WebAction
import app.billing.inject.WebViewCallbackBuyAction
import app.billing.inject.WebViewCallbackOpenExternalUrlAction
import app.subscription.ui.toAnalyticsFrom
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Setup a coroutine to collect banner events and handle them
 */
class BannerSetupCoroutine(
    private val fragment: SnDynamicSubscriptionFragment,
    private val bannerModel: HtmlBannerFragment
) {
    /**
     * Suspends until the view lifecycle is destroyed. repeatOnLifecycle cancels both child
     * collectors when the view drops below STARTED and relaunches them when it comes back.
     */
    suspend fun run() {
        fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Handle banner events
            launch {
                // Events and state are collected in separate coroutines, so a slow event handler
                // does not hold up state updates.
                bannerModel.channel.collect(BannerEventHandler(fragment))
            }

            // Handle banner state
            launch {
                bannerModel.stateFlow.collect(BannerStateHandler(fragment))
            }
        }
    }

    /**
     * Handles all banner events
     */
    private class BannerEventHandler(private val fragment: SnDynamicSubscriptionFragment) : FlowCollector<BannerEvent> {
        /**
         * Sends each banner action to the view model. DeepLinkAction and ReviewAction do nothing
         * here.
         */
        override suspend fun emit(value: BannerEvent) {
            Timber.tag("SnSubscriptionFragment")
            Timber.d("bannerEvents: ${value.action}")
            val model = fragment.getViewModel3()

            when (value.action) {
                is StatisticAction -> {
                    model.clickedBannerId.value = value.action.bannerId
                    model._bannerDebugInfo.update { it.copy(bannerId = value.action.bannerId) }
                    // The subscription status is read at the moment of each event, so the
                    // analytics source can differ between events.
                    val isSubscribed = model.dynamicSubscriptionRepository.isSubscribed()
                    model.analyticsTracker.trackBannerEvent(
                        value.action.bannerId,
                        value.action.eventName,
                        model.source.toAnalyticsFrom(isSubscribed)
                    )
                }

                DeepLinkAction -> {
                    // no op
                }

                is WebAction -> {
                    // The terms check comes first, so a URL containing both markers opens the
                    // terms page. A WebAction URL matching neither marker is ignored.
                    if (value.action.url.contains("show_terms")) {
                        model.navigateToUrl("https://legal.example/android/terms/")
                    } else if (value.action.url.contains("show_privacy")) {
                        model.navigateToUrl("https://legal.example/android/privacy/")
                    }
                }

                is WebViewCallbackBuyAction -> {
                    model.purchaseProduct(value.action.productId)
                }

                is WebViewCallbackOpenExternalUrlAction -> {
                    model.navigateToUrl(value.action.url)
                }

                ReviewAction -> {
                    // no op
                }

                CloseAction -> {
                    model.strategy.setCloseVisible(false)
                }
            }
        }
    }

    /**
     * Handles all banner state changes
     */
    private class BannerStateHandler(private val fragment: SnDynamicSubscriptionFragment) : FlowCollector<BannerState> {
        /**
         * Follows the banner loading cycle. Loading records a start time that Loaded later uses,
         * and Error rebuilds the views through loadViews.
         */
        override suspend fun emit(value: BannerState) {
            Timber.tag("SnSubscriptionFragment")
            Timber.d("bannerState: $value")
            val model = fragment.getViewModel3()

            when (value) {
                BannerState.Idle -> {
                    // no op
                }

                BannerState.Loading -> {
                    // Track loading time - capture the start time
                    model.loadStartTime = System.currentTimeMillis()
                }

                BannerState.Loaded -> {
                    model.mIsBannerLoading.value = false

                    // Update load time in debug info
                    if (model._bannerDebugInfo.value.loadTime == 0L) {
                        // Runs only while the stored load time is still zero, so only the first
                        // Loaded after that keeps a duration. For example, Loading at 1000 ms and
                        // Loaded at 1450 ms store 450.
                        val loadTime = System.currentTimeMillis() - model.loadStartTime
                        model._bannerDebugInfo.update {
                            it.copy(loadTime = loadTime)
                        }

                    }
                }

                is BannerState.Error -> {
                    model.loadViews()
                }
            }
        }
    }
}
