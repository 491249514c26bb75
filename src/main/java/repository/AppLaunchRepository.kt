package repository

/**
 * The app's launch flags and count (AppLaunchPreferencesImpl).
 */
interface AppLaunchRepository {

    suspend fun setFirstMainView()

    suspend fun setAppLaunchBannerEnabled(): Boolean

    suspend fun setFirstAppLaunch()

    suspend fun setAppSetupWaiting(): Boolean

    suspend fun incrementAppLaunchCount()

    suspend fun getAppLaunchCount(): Int
}
