package hometab

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** Runs [onScrollEnd] when the home tab's scroll-to-chat-bot animation ends. */
class ScrollAnimationEndListener(private val onScrollEnd: () -> Unit) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) = onScrollEnd()
}
