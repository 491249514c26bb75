package app.splash

import android.view.View
import coin.identifier.features.onboarding.ui.databinding.FragmentOnboardingLoginBinding
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** End of the splash animation's fade-out: hides the animation and resumes the waiting coroutine. */
class SplashAnimationEndAction(
    private val binding: FragmentOnboardingLoginBinding,
    private val continuation: Continuation<Unit>,
) : Runnable {
    override fun run() {
        binding.splashAnimationView.visibility = View.GONE
        continuation.resume(Unit)
    }
}
