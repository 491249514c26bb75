/*
 * Reads and writes two hint values in a Preferences DataStore as the BannerAdProvider
 * implementation. A Boolean key marks the home-tab scroll hint as shown. An Int key stores a value
 * for the app-launch hint. Every access is a suspend call through the core.datastore helpers.
 */
package hints

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import core.datastore.getOrDefault
import core.datastore.getOrNull
import core.datastore.set

class HintPreferencesRepository(
    val dataStore: DataStore<Preferences>
) : BannerAdProvider{

    override suspend fun getAppLaunchHintShown(): Int? {
        return dataStore.getOrNull(appLaunchHintShownKey)
    }

    override suspend fun setHomeTabScrollHintShown() {
        dataStore.set(homeTabScrollHintShownKey, true)
    }

    override suspend fun resetHomeTabScrollHintShown(): Boolean {
        // This only reads the flag and gives false when it has never been set.
        return dataStore.getOrDefault(homeTabScrollHintShownKey, false)
    }

    override suspend fun setAppLaunchHintShown(value: Int) {
        dataStore.set(appLaunchHintShownKey, value)
    }

    companion object {
        val homeTabScrollHintShownKey: Preferences.Key<Boolean> =
            booleanPreferencesKey("HOME_TAB_SCROLL_ANIMATION_HINT_SHOWN")

        val appLaunchHintShownKey: Preferences.Key<Int> =
            intPreferencesKey("APP_LAUNCH_FOR_SHOWING_ANIMATION_HINT_SHOWN")
    }
}
