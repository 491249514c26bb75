/*
 * Binds a floating subscription banner card to its view model's state flow. While the view
 * lifecycle is STARTED, collectStateFlows runs two coroutines: one runs observeState, the other
 * passes each state to renderState. renderState hands each state to onHidden, onVisible or
 * onDismissed. onHidden fades a transparent card in and writes Visible straight into the view
 * model's _state. The dismissed flag set there keeps onVisible from forcing alpha.
 */
package app.subscription.banner

import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import base.BaseFragment
import app.callback2.CardEndActionRunnable
import app.tasks.BannerCardDismissListener
import app.util.dpToPx
import coin.identifier.core.ui.view.subs.FloatingSubscriptionBanner
import kotlinx.coroutines.launch

interface FloatingBannerBehaviour {

    val subscriptionBannerViewModel: FloatingSubscriptionBannerViewModel

    /**
     * Routes a [FloatingBannerState] to [onHidden], [onVisible] or [onDismissed].
     */
    fun renderState(banner: FloatingSubscriptionBanner, state: FloatingBannerState) {
        when (state) {
            // Idle leaves the card exactly as it is.
            FloatingBannerState.Idle -> { /* no-op */
            }
            FloatingBannerState.Hidden -> onHidden(banner)
            FloatingBannerState.Visible -> onVisible(banner)
            FloatingBannerState.Dismissed -> onDismissed(banner)
        }
    }

    /** Hides the card and puts it back to its resting position. */
    fun onDismissed(banner: FloatingSubscriptionBanner) {
        banner.swipeState = 1
        banner.cardView.visibility = View.GONE
        // Clearing both offsets means a card moved sideways reappears at its resting position when
        // next shown.
        banner.cardView.translationX = 0f
        banner.cardView.translationY = 0f
    }

    /** Fades a transparent card in from below, then marks the banner as visible. */
    fun onHidden(banner: FloatingSubscriptionBanner) {
        // Only a fully transparent card is animated, while a card that is already showing skips
        // the fade.
        if (banner.cardView.alpha == 0f) {
            banner.dismissed = true
            // The card starts 20dp low and slides up to 0 in 400 ms after a 500 ms delay.
            banner.cardView.translationY = dpToPx(20)
            banner.cardView
                .animate()
                .alpha(1f)
                .translationY(0.0f)
                .setDuration(400)
                .setInterpolator(DecelerateInterpolator())
                .setStartDelay(500)
                .withEndAction(CardEndActionRunnable(banner, 6))
                .start()
        }

        // This is set at once, without waiting for the animation to end, even when the fade was
        // skipped.
        subscriptionBannerViewModel._state.value = FloatingBannerState.Visible
    }

    /** Makes the card opaque unless the fade-in animation is still running. */
    fun onVisible(banner: FloatingSubscriptionBanner) {
        if (!banner.dismissed) {
            banner.cardView.alpha = 1f
        }
    }

    /** Collects the view model's flows while the fragment's view is started. */
    fun BaseFragment<*>.collectStateFlows(banner: FloatingSubscriptionBanner) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Both children are cancelled below STARTED and relaunched on restart, so the view is
            // never touched while stopped.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    observeState(this@FloatingBannerBehaviour.subscriptionBannerViewModel)
                }
                launch {
                    this@FloatingBannerBehaviour.subscriptionBannerViewModel.state.collect { state ->
                        renderState(banner, state)
                    }
                }
            }
        }
    }

    fun BaseFragment<*>.bindDismissListener(banner: FloatingSubscriptionBanner) {
        banner.setBannerCardOnDismissListener(
            BannerCardDismissListener(this@FloatingBannerBehaviour)
        )
    }
}
