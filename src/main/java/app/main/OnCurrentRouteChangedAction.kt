package app.main

import updateroutes.AppUpdateMandatoryRoute

/**
 * Picks what to show when the current route changes: it forces the mandatory update route while an
 * update is mandatory (isMainScreenOpen), or else runs a chain of one-time prompts.
 */
internal class OnCurrentRouteChangedAction(
    private val viewModel: MainActivityViewModel
) {
    suspend fun run() {
        if (viewModel.isMainScreenOpen()) {
            // Navigating again is skipped when the mandatory update route is already current.
            if (viewModel.currentRoute.value != "AppUpdateMandatoryRoute") {
                viewModel.navigate(AppUpdateMandatoryRoute)
            }
        } else {
            // The consent status is awaited before any prompt below is considered.
            viewModel.userConsentStatusInteractor.awaitStatus(500L)
            // Each step below ends the chain as soon as it has shown something.
            if (viewModel.shouldShowAppLaunchBanner()) return
            // Reads the availability once here; later changes do not rerun this chain.
            val currentAvailability = viewModel.appUpdateInteractor.getUpdateFlow()
                .value

            if (viewModel.showAppUpdateDialog(currentAvailability)) return
            if (viewModel.openGiftIfAvailable()) return
            if (viewModel.chatbotIntroHintInteractor.checkShowingHint()) return
            if (viewModel.homeTabScrollAnimationHintInteractor.checkShowingHint()) return
            viewModel.pushNotificationsInteractor.checkPermissionAskingOnMainScreen()
        }
    }
}
