/*
 * Hides the splash background and resumes a suspended coroutine once an animation ends; start,
 * repeat and cancel events are ignored.
 */
package app.splash

import android.animation.Animator
import android.view.View
import coin.identifier.features.onboarding.ui.databinding.FragmentOnboardingLoginBinding
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class SplashFadeListener(
    val binding: FragmentOnboardingLoginBinding,
    val continuation: Continuation<Unit>,
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) = Unit
    override fun onAnimationRepeat(animation: Animator) = Unit
    /**
     * A cancelled Animator still calls onAnimationEnd afterwards, so the waiting coroutine resumes
     * then too.
     */
    override fun onAnimationCancel(animation: Animator) = Unit

    override fun onAnimationEnd(animation: Animator) {
        binding.splashBg.visibility = View.GONE
        // Runs after hiding, so resumed code sees splashBg already gone.
        continuation.resume(Unit)
    }
}
