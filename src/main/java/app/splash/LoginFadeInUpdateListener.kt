package app.splash

import android.animation.ValueAnimator
import coin.identifier.features.onboarding.ui.databinding.FragmentOnboardingLoginBinding

/** One animator fades the login background and foreground in together. */
class LoginFadeInUpdateListener(private val binding: FragmentOnboardingLoginBinding) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        binding.loginBg.alpha = value
        binding.loginFg.alpha = value
    }
}
