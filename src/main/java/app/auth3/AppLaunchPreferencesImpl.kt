package app.auth3

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import repository.AppLaunchRepository
import core.datastore.getOrDefault
import core.datastore.increment
import core.datastore.getAndToggleIfDefault

internal class AppLaunchPreferencesImpl(
    private val dataStore: DataStore<Preferences>,
) : AppLaunchRepository {

    /**
     * These keys share the store that is passed in, so their names must not clash with other keys
     * in it.
     */
    companion object {
        val FIRST_APP_LAUNCH_KEY = booleanPreferencesKey("FIRST_APP_LAUNCH")
        val FIRST_MAIN_VIEW_KEY = booleanPreferencesKey("FIRST_MAIN_VIEW")
        val APP_LAUNCH_COUNT_KEY = intPreferencesKey("APP_LAUNCH_COUNT")
        val APP_SETUP_WAITING_KEY = booleanPreferencesKey("APP_SETUP_WAITING")
        val APP_LAUNCH_BANNER_ENABLED_KEY = booleanPreferencesKey("APP_LAUNCH_BANNER_ENABLED")
    }

    override suspend fun setFirstMainView(): Boolean {
        return dataStore.getAndToggleIfDefault(FIRST_MAIN_VIEW_KEY, true)
    }

    /**
     * This only reads the value. A missing key counts as true, so it stays enabled until false is
     * stored.
     */
    override suspend fun setAppLaunchBannerEnabled(): Boolean {
        return dataStore.getOrDefault(APP_LAUNCH_BANNER_ENABLED_KEY, true)
    }

    override suspend fun setFirstAppLaunch() {
        dataStore.getAndToggleIfDefault(FIRST_APP_LAUNCH_KEY, true)
    }

    /**
     * Also only reads. With no stored value it reports true.
     */
    override suspend fun setAppSetupWaiting(): Boolean {
        return dataStore.getOrDefault(APP_SETUP_WAITING_KEY, true)
    }

    override suspend fun incrementAppLaunchCount() {
        dataStore.increment(APP_LAUNCH_COUNT_KEY)
    }

    /**
     * Returns 0 when nothing has been stored yet.
     */
    override suspend fun getAppLaunchCount(): Int {
        return dataStore.getOrDefault(APP_LAUNCH_COUNT_KEY, 0)
    }
}
