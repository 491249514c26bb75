package coin.identifier.features.app_update.ui.analytic

/** Analytics of the app update screens (AppUpdateAnalyticsTracker). */
interface IAppUpdateAnalyticEventsTracker {
    fun trackScreenShown(forced: Boolean)
    fun trackButtonClick(btn: AppUpdateBtn)

    enum class AppUpdateBtn { UPDATE, MAYBE_LATER, CLOSE }
}
