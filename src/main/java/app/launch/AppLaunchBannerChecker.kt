/*
 * Decides whether a launch banner should be shown. It waits for a defined premium state, checks a
 * debug switch and the remote config, then compares the launch count with the configured start and
 * frequency, pausing for a delay before returning true. The bannerShown flag exists only in this
 * instance. Once markBannerShown is called, the regular banner path returns false for this object,
 * but the special offer path can still return true.
 */
package app.launch

import app.banner.BannerSubscriptionResolver
import repository.AppLaunchRepository
import repository.PremiumStateRepository
import repository.RemoteConfigRepository
import coin.identifier.core.data.model.PremiumState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import timber.log.Timber

class AppLaunchBannerChecker(
    private val premiumStateRepository: PremiumStateRepository,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val appLaunchRepository: AppLaunchRepository,
    private val appLaunchDebugRepository: AppLaunchRepository,
    private val dynamicSubscriptionRepository: BannerSubscriptionResolver,
) : AppLaunchBannerInteractor {

    /**
     * Only markBannerShown sets this, and nothing here resets it, so it lasts for the lifetime of
     * this instance.
     */
    private var bannerShown: Boolean = false

    override suspend fun shouldShowBanner(): Boolean {
        // Skip the UNDEFINED state and wait for the first defined value
        val premiumState = premiumStateRepository.getPremiumState()
            .filter { it != PremiumState.UNDEFINED }
            .first()

        // Never show banner to premium users
        if (premiumState == PremiumState.PREMIUM) {
            return false
        }

        if (!appLaunchDebugRepository.setAppLaunchBannerEnabled()) {
            return false
        }

        remoteConfigRepository.awaitInitialized()
        val launchBannerConfig = remoteConfigRepository.limitSettings
        val appLaunchCount = appLaunchRepository.getAppLaunchCount()
        // Timber.tag applies only to the next log call, so it is repeated before each Timber.d.
        Timber.tag("AppLaunchBanner")
        Timber.d("checkShowingAppLaunchBanner: config=$launchBannerConfig appLaunchCount=$appLaunchCount")
        // Special offer is shown on the 1st app launch if it is enabled
        if (launchBannerConfig.specialOfferEnabled && appLaunchCount == 1) {
            // The special offer is marked before the 2.5 s delay. This path ignores both
            // launchBannerEnabled and bannerShown.
            dynamicSubscriptionRepository.markSpecialOfferShown()
            Timber.tag("AppLaunchBanner")
            Timber.d("checkShowingAppLaunchBanner: show special offer delay 2500 ms")
            delay(2500L)
            return true
        }
        // Banner is only shown if all those conditions are true:
        // - banner is not shown yet during session
        // - appLaunchCount equals startLaunchSessionCount or exceeds it by a multiple of launchSessionFrequency
        if (!launchBannerConfig.launchBannerEnabled) return false
        // Zero or negative config values fall back to a start of 2 and a frequency of 1, so with
        // these defaults every launch from the second onward qualifies.
        val startLaunchSessionCount = launchBannerConfig.startLaunchSessionCount.takeIf { it > 0 } ?: 2
        val launchSessionFrequency = launchBannerConfig.launchSessionFrequency.takeIf { it > 0 } ?: 1
        Timber.tag("AppLaunchBanner")
        Timber.d("checkShowingAppLaunchBanner: appLaunchCount=$appLaunchCount startLaunch=$startLaunchSessionCount launchFrequency=$launchSessionFrequency")
        // Example: with start 3 and frequency 4, launches 3, 7 and 11 qualify. For launch 5,
        // (5-3)%4 = 2, so it returns false.
        if (
            appLaunchCount == startLaunchSessionCount ||
            (
                appLaunchCount > startLaunchSessionCount &&
                (appLaunchCount - startLaunchSessionCount) % launchSessionFrequency == 0
            )
        ) {
            Timber.tag("AppLaunchBanner")
            Timber.d("checkShowingAppLaunchBanner: delay ${launchBannerConfig.launchDelay} ms")
            // The delay runs before the bannerShown check, so a call can wait the full launchDelay
            // and still return false.
            delay(launchBannerConfig.launchDelay)
        } else {
            Timber.tag("AppLaunchBanner")
            Timber.d("checkShowingAppLaunchBanner: false")
            return false
        }
        Timber.tag("AppLaunchBanner")
        Timber.d("checkShowingAppLaunchBanner: bannerShown=$bannerShown")
        val result = !bannerShown
        Timber.tag("AppLaunchBanner")
        Timber.d("checkShowingAppLaunchBanner: $result")
        return result
    }

    override fun markBannerShown() {
        bannerShown = true
    }
}
