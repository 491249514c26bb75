/*
 * Records onboarding as shown, then opens the subscription screen for this view model.
 */
package onboarding.ui.callbacks

import coin.identifier.features.onboarding.ui.OnboardingViewModel

internal suspend fun OnboardingViewModel.OnContinueClickedSuspend() {
    onboardingFirstLaunchRepository.setOnboardingShown()
    OnboardingViewModel.openSubscriptionScreen(this)
}
