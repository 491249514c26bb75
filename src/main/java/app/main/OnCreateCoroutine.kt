/*
 * Launch-time sequence run by onCreate. It checks for an app version update, records whether this
 * is the first app launch and sets analytics limitation to match. It bumps the launch count when
 * needed and waits for auth sync before reading and tracking the user id. It then restarts the
 * user id and language collectors in viewModelScope, syncs user data, and starts currency and
 * SolneVex checks as children.
 */
package app.main

import timber.log.Timber
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OnCreateCoroutine(
    private val viewModel: MainActivityStartViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {

        viewModel.appInfoRepository.checkAppVersionUpdated()

        // setFirstAppLaunch returns whether this is the first launch; the result decides
        // first-launch tracking and the limitation flag below.
        val isFirstAppLaunch = viewModel.appLaunchRepository.setFirstAppLaunch()
        val amplitude = viewModel.amplitudeAnalytics

        if (isFirstAppLaunch) {
            viewModel.trackerAppLaunchEvents.trackFirstLaunch()
            amplitude.setupAnalyticLimitation(true)
        } else {
            amplitude.setupAnalyticLimitation(false)
        }

        val isDeviceFirstLaunch =
            viewModel.onboardingFirstLaunchRepository.isFirstLaunch()

        // The launch count is only read when the onboarding first launch flag is not set
        if (isDeviceFirstLaunch || viewModel.appLaunchRepository.getAppLaunchCount() == 0) {
            Timber.d("incrementAppLaunchCount")
            viewModel.appLaunchRepository.incrementAppLaunchCount()
        }

        // Joining waits for the sync to finish, so getUserId reads the id after the sync.
        viewModel.userAuthRepository.launchSync(false).join()

        val userId =
            viewModel.userAuthRepository.getUserId()

        userId?.let {
            viewModel.userIdAnalyticEventTracker.trackUserId(
                it.toString(),
                false
            )
        }

        // Cancelling first keeps a single user id collector alive; langJob below follows the same
        // pattern.
        viewModel.userIdJob?.cancel()
        viewModel.userIdJob = viewModel.viewModelScope.launch(
            block = UserIdUpdatesCollector(viewModel)
        )

        viewModel.userDataInteractor.syncAllUserData()

        viewModel.langJob?.cancel()
        viewModel.langJob = viewModel.viewModelScope.launch(
            block = CurrentLangUpdatesCollector(viewModel)
        )

        // These two are children of this coroutine, so its job completes only after they finish.
        // The collectors above run in viewModelScope and are not its children.
        scope.launch(
            block = AppLaunchTrackingCoroutine(viewModel)
        )

        scope.launch(
            block = PremiumSyncCoroutine(viewModel)
        )
    }
}
