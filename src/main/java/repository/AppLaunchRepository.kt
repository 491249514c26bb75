package repository

/**
 * The app's launch flags and count (AppLaunchPreferencesImpl).
 */
interface AppLaunchRepository {

    /** True on the first view of the main screen (the flag is then stored), false afterwards. */
    suspend fun setFirstMainView(): Boolean

    suspend fun setAppLaunchBannerEnabled(): Boolean

    /** True on the app's first launch only (the flag is then stored). */
    suspend fun setFirstAppLaunch(): Boolean

    suspend fun setAppSetupWaiting(): Boolean

    suspend fun incrementAppLaunchCount()

    suspend fun getAppLaunchCount(): Int
}
