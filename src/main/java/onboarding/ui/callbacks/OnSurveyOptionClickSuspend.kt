/*
 * Suspends for 500 ms, then records onboarding as shown and opens the subscription screen.
 * Cancelling the calling coroutine during the wait skips both steps.
 */
package onboarding.ui.callbacks

import coin.identifier.features.onboarding.ui.OnboardingViewModel
import kotlinx.coroutines.delay

internal suspend fun OnboardingViewModel.OnSurveyOptionClickSuspend() {
    delay(500)
    onboardingFirstLaunchRepository.setOnboardingShown()
    OnboardingViewModel.openSubscriptionScreen(this)
}
