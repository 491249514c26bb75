package app.update2

import app.appupdate.AppUpdateDataSource
import base.BaseViewModel
import app.navigation2.resWithArgs
import app.navigation3.NavigationCommand
import coin.identifier.R
import coin.identifier.features.app_update.ui.analytic.IAppUpdateAnalyticEventsTracker

class AppUpdatePresenter(
    private val forced: Boolean,
    private val appUpdateInteractor: AppUpdateDataSource,
    private val trackerAppUpdateAnalyticEvents: IAppUpdateAnalyticEventsTracker
) : BaseViewModel() {
    private val applicationId: String = "coin.identifier"
    var dismissed = false
        private set
    val analyticsTracker get() = trackerAppUpdateAnalyticEvents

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

    fun onUpdateNowClicked() {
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

    /** The close button does what going back does. */
    fun onCloseClicked() = onStart()

    /** "Maybe later" closes the soft update dialog as a dismissal of its own. */
    fun onMaybeLaterClicked() {
        dismissed = true
        trackerAppUpdateAnalyticEvents.trackButtonClick(IAppUpdateAnalyticEventsTracker.AppUpdateBtn.MAYBE_LATER)
        navigateBack()
    }
}
