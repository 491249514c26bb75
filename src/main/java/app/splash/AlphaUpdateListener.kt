package app.splash

import android.animation.ValueAnimator
import android.view.View

/** Gives every view of [views] the animator's current alpha. */
class AlphaUpdateListener(private val views: List<View>) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        views.forEach { it.alpha = value }
    }
}
