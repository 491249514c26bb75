package app.onboarding.data

/** Whether the onboarding has been shown on this device (OnboardingRepository keeps the flag). */
interface OnboardingFirstLaunchRepository {

    suspend fun isOnboardingShown(): Boolean

    suspend fun setOnboardingShown()

    /**
     * The start reads this: true once the onboarding has been shown, so MainActivity starts at
     * MainRoute; false on the first launch, which starts at OnboardingLoginRoute.
     */
    suspend fun isFirstLaunch(): Boolean = isOnboardingShown()
}
