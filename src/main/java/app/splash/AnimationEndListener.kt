package app.splash

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** Runs [action] when the animation ends (also after a cancel). */
class AnimationEndListener(private val action: () -> Unit) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) = action()
}
