package coin.identifier.features.onboarding.ui.login

/** What the login screen shows while a sign-in runs. */
sealed interface OnboardingLoginViewState {
    data object Idle : OnboardingLoginViewState
    data object Loading : OnboardingLoginViewState
    data object Success : OnboardingLoginViewState
    data class Error(val error: Throwable) : OnboardingLoginViewState
}
