package app.onboarding.data

import Q0.j_2
import T0.e_2
import T0.g_2
import datastore.getOrDefault
import datastore.setValue

class OnboardingRepository(
    private val datastore: j_2<e_2>
): OnboardingFirstLaunchRepository {

    /**
     * Returns false until setOnboardingShown has stored true, because a missing key falls back to
     * the default.
     */
    override suspend fun isOnboardingShown(): Boolean = datastore.getOrDefault(
        key = onboardingShownKey,
        defaultValue = false,
    )

    override suspend fun setOnboardingShown() {
        datastore.setValue(onboardingShownKey, true)
    }

    private companion object {
        /**
         * Renaming this key would make existing installs read false again.
         */
        val onboardingShownKey = g_2.a("ONBOARDING_SHOWN")
    }
}
