/*
 * Records the installed app version on each check and keeps the version from the last launch as
 * the previous version. checkAppVersionUpdated must run for the previous key to change;
 * getPreviousAppVersion only reads that key.
 */
package app.auth3

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import repository.AppInfoRepository
import billing.model.AppVersion
import core.datastore.getOrNull
import core.datastore.set
import timber.log.Timber

internal class AppVersionCheckerImpl(
    context: Context,
    private val dataStore: DataStore<Preferences>,
) : AppInfoRepository {

    companion object {
        val CURRENT_APP_VERSION_KEY = stringPreferencesKey("CURRENT_APP_VERSION")
        val PREVIOUS_APP_VERSION_KEY = stringPreferencesKey("PREVIOUS_APP_VERSION")
    }

    /**
     * Read from PackageManagerUtil on first access and then reused for every later check.
     */
    private val appVersion: AppVersion by lazy {
        PackageManagerUtil.getAppVersion(context)
    }

    override val appVersionName: String by lazy { PackageManagerUtil.getVersionName(context) }

    override suspend fun getPreviousAppVersion(): AppVersion? {
        val version: String? = dataStore.getOrNull(PREVIOUS_APP_VERSION_KEY)
        return version?.let(::AppVersion)
    }

    override suspend fun checkAppVersionUpdated() {
        // The stored "current" version is the one from the last launch; keep it as previous when it changed.
        val currentVersion: AppVersion? = dataStore.getOrNull(CURRENT_APP_VERSION_KEY)?.let(::AppVersion)
        // For example, with 1.2 stored and 1.3 installed, previous becomes 1.2. On the next launch
        // the stored value equals the installed one, so previous stays 1.2. On a first install
        // nothing is stored yet, so previous stays null.
        if (currentVersion != null && currentVersion != appVersion) {
            dataStore.set(PREVIOUS_APP_VERSION_KEY, currentVersion.asString())
        }
        dataStore.set(CURRENT_APP_VERSION_KEY, appVersion.asString())
        val previousVersion: AppVersion? = getPreviousAppVersion()
        Timber.d("checkAppVersionUpdated: appVersion=$appVersion previousVersion=$previousVersion")
    }
}
