package app.launch

/** Whether the paywall banner opens at this app launch (AppLaunchBannerChecker). */
interface AppLaunchBannerInteractor {

    suspend fun shouldShowBanner(): Boolean

    fun markBannerShown()
}
