/*
 * Decides whether the home tab scroll hint should appear on this launch and publishes the decision
 * as a StateFlow. checkShowingHint reads persisted values through the three injected repositories.
 * A true result from resetHomeTabScrollHintShown() suppresses the hint. A null previous app
 * version shows it, and after an update the first call schedules it for the next launch count.
 * updateState clears the flow and persists the shown flag, so callers use it once the hint has
 * been displayed.
 */
package app.home2

import repository.AppInfoRepository
import repository.AppLaunchRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import hints.BannerAdProvider
import timber.log.Timber

internal class HomeTabHintChecker(
    private val homeTabAnimationHintRepository: BannerAdProvider,
    private val appLaunchRepository: AppLaunchRepository,
    private val appInfoRepository: AppInfoRepository
) : HomeTabScrollHintInteractor {

    /**
     * Starts false, is set true on both show paths and is cleared only by updateState.
     */
    private val shownState = MutableStateFlow(false)
    private val shown = shownState.asStateFlow()

    override suspend fun checkShowingHint(): Boolean {
        /**
         * Check on hint has been already showing for user
         */
        if (homeTabAnimationHintRepository.resetHomeTabScrollHintShown()) {
            Timber.d("checkShowingHint: hint has already shown")
            return false
        }

        // Read before the install check, though only the update path uses it.
        val appLaunchCount = appLaunchRepository.getAppLaunchCount()

        /**
         * For a new installation the installedLaunchCount() returns null
         */
        val installedLaunchCount = appInfoRepository.getPreviousAppVersion()
        if(installedLaunchCount == null) { 			/* if new installation */
            Timber.d("checkShowingHint: for new install. SHOW")
            // Suspends the caller for 500 ms before the flow flips and true is returned.
            delay(500L)
            shownState.value = true
            return true
        }

        val savedAppLaunchForShowing = homeTabAnimationHintRepository.getAppLaunchHintShown()
        Timber.d("checkShowingHint for updated app, appLaunchCount=$appLaunchCount savedAppLaunchForShowing=$savedAppLaunchForShowing")

        return when (savedAppLaunchForShowing) {
            /**
             * We save the next launch where we need to show hint (scheduling for second launch after update)
             */
            null -> {
                Timber.d("checkShowingHint for updated app, SKIP, show on next launch")
                // Example: on launch 4 this stores 5, so the call on launch 5 matches the next
                // branch.
                homeTabAnimationHintRepository.setAppLaunchHintShown(value = appLaunchCount + 1)
                false
            }
            // Matches when the stored launch number equals the current count.
            appLaunchCount -> {
                Timber.d("checkShowingHint for updated app, SHOW as it second launch after update")
                delay(500L)
                shownState.value = true
                true
            }
            else -> {
                // Once the scheduled launch has passed without a match, every later call lands
                // here.
                Timber.d("checkShowingHint for updated app, SKIP")
                false
            }
        }
    }

    override suspend fun updateState() {
        Timber.d("onHintShown")
        shownState.value = false
        homeTabAnimationHintRepository.setHomeTabScrollHintShown()
    }

    override fun observeHint(): StateFlow<Boolean> {
        return shown
    }
}
