/*
 * Stores whether onboarding has been shown as one boolean in a Preferences DataStore. Reads return
 * false until setOnboardingShown has stored true, and nothing here ever writes false back.
 */
package app.onboarding.data

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import core.datastore.getOrDefault
import core.datastore.set as setValue

class OnboardingRepository(
    private val datastore: DataStore<Preferences>
): OnboardingFirstLaunchRepository {

    override suspend fun isOnboardingShown(): Boolean = datastore.getOrDefault(
        key = onboardingShownKey,
        default = false,
    )

    override suspend fun setOnboardingShown() {
        datastore.setValue(onboardingShownKey, true)
    }

    private companion object {
        val onboardingShownKey = booleanPreferencesKey("ONBOARDING_SHOWN")
    }
}
