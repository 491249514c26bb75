/*
 * Sets the title bar's background alpha and title alpha from a running ValueAnimator, whose
 * animated value is read as a Float on each frame.
 */
package app.coininfo.ui

import android.animation.ValueAnimator
import coin.identifier.features.coin_info.ui.CoinInfoFragment
import coin.identifier.features.coin_info.ui.databinding.FragmentCoinInfoBinding

/**
 * Fades the title bar in or out while the animator runs.
 */
class TitleBarAlphaListener(
    val fragment: CoinInfoFragment,
    val binding: FragmentCoinInfoBinding,
    val show: Boolean,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        var alpha = animator.animatedValue as Float
        // When hiding, the value is inverted, so an animator running 0 to 1 fades from opaque to
        // clear: 0.25 becomes an alpha of 0.75.
        if (!show) {
            alpha = 1.0f - alpha
        }
        val titleBarView = binding.titleBar
        titleBarView.setBackgroundColorAlpha(alpha)
        titleBarView.titleView.setAlpha(alpha)
    }
}
