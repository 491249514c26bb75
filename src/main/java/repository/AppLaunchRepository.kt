package repository

/**
 * The app's launch flags and count (AppLaunchPreferencesImpl).
 */
interface AppLaunchRepository {

    suspend fun setFirstMainView()

    suspend fun setAppLaunchBannerEnabled(): Boolean

    /** True on the app's first launch only (the flag is then stored). */
    suspend fun setFirstAppLaunch(): Boolean

    suspend fun setAppSetupWaiting(): Boolean

    suspend fun incrementAppLaunchCount()

    suspend fun getAppLaunchCount(): Int
}
