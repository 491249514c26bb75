package repository

import billing.model.AppVersion

/**
 * The installed app's version across updates (AppVersionCheckerImpl).
 */
interface AppInfoRepository {

    /** The installed version's name, sent with the recognition config request. */
    val appVersionName: String

    /** The version before the last update; null when the app was not updated. */
    suspend fun getPreviousAppVersion(): AppVersion?

    /** Keeps the last launch's version as the previous one when it changed. */
    suspend fun checkAppVersionUpdated()
}
