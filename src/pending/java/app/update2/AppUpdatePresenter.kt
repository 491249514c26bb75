package app.update2

import app.appupdate.AppUpdateDataSource
import base.BaseViewModel
import app.navigation2.resWithArgs
import app.navigation3.NavigationCommand
import coin.identifier.R
import coin.identifier.features.app_update.ui.analytic.IAppUpdateAnalyticEventsTracker

internal class AppUpdatePresenter(
    private val forced: Boolean,
    private val appUpdateInteractor: AppUpdateDataSource,
    private val trackerAppUpdateAnalyticEvents: IAppUpdateAnalyticEventsTracker
) : BaseViewModel() {
    private val applicationId: String = "coin.identifier"
    private var dismissed = false

    init {
        // Tracks the screen once per presenter instance, recording whether the update is forced.
        trackerAppUpdateAnalyticEvents.trackScreenShown(forced)
        appUpdateInteractor.stopUpdate()
    }

    override fun onStart() {
        // When forced, this hides the app instead of navigating back; otherwise it records a close
        // and returns.
        if (forced) {
            commandQueue.enqueue(NavigationCommand.HideApp)
        } else {
            dismissed = true
            trackerAppUpdateAnalyticEvents.trackButtonClick(IAppUpdateAnalyticEventsTracker.AppUpdateBtn.CLOSE)
            navigateBack()
        }
    }

    fun onUpdateClick() {
        trackerAppUpdateAnalyticEvents.trackButtonClick(IAppUpdateAnalyticEventsTracker.AppUpdateBtn.UPDATE)
        // Both URLs are formatted with applicationId, and secondaryUrl is handed to the screen
        // along with url.
        commandQueue.enqueue(
            NavigationCommand.OpenUrl(
                url = resWithArgs(R.string.safe_url, applicationId),
                secondaryUrl = resWithArgs(R.string.safe_url_variant, applicationId)
            )
        )
    }
}
