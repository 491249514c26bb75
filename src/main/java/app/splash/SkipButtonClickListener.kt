package app.splash

import android.animation.ValueAnimator
import android.view.View
import app.ui.clicks.SettingsViewModel
import coin.identifier.features.onboarding.ui.login.OnboardingLoginViewModel
import coin.identifier.features.onboarding.ui.databinding.FragmentOnboardingLoginBinding

/**
 * Notifies the owner of the click, then fades out the screen's views and
 * runs the end action once the fade finishes.
 */
class SkipButtonClickListener(
    val owner: OnboardingLoginFragment,
    val target: SettingsViewModel,
    val binding: FragmentOnboardingLoginBinding,
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The owner is notified before any view starts fading.
        owner.onViewClicked(target, view)
        // Continue without an account (an anonymous one); the onboarding follows once it is ready.
        owner.viewModel.handleLogin(OnboardingLoginViewModel.LoginProvider.NONE, owner.activity)
        val fadeAction: () -> Unit = { owner.binding.splashBg.visibility = View.GONE }
        val closeButton = binding.splashBg
        val views = listOf(closeButton)
        // Alpha runs from 1 to 0 over 200 ms across all listed views together.
        val animator = ValueAnimator.ofFloat(1f, 0f).setDuration(200L).apply {
            addUpdateListener(AlphaUpdateListener(views))
            // The splash background is hidden only after the fade finishes.
            addListener(AnimationEndListener(fadeAction))
        }
        animator.start()
    }
}
