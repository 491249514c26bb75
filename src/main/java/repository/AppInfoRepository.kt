package repository

import billing.model.AppVersion

/**
 * The installed app's version across updates (AppVersionCheckerImpl).
 */
interface AppInfoRepository {

    /** The version before the last update; null when the app was not updated. */
    suspend fun getPreviousAppVersion(): AppVersion?

    /** Keeps the last launch's version as the previous one when it changed. */
    suspend fun checkAppVersionUpdated()
}
