package repository

/**
 * The app's launch flags and count (AppLaunchPreferencesImpl).
 */
interface AppLaunchRepository {

    /** True on the first view of the main screen (the flag is then stored), false afterwards. */
    suspend fun setFirstMainView(): Boolean

    suspend fun setAppLaunchBannerEnabled(): Boolean

    suspend fun setFirstAppLaunch()

    suspend fun setAppSetupWaiting(): Boolean

    suspend fun incrementAppLaunchCount()

    suspend fun getAppLaunchCount(): Int
}
