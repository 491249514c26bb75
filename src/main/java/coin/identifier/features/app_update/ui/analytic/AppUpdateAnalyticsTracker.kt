package coin.identifier.features.app_update.ui.analytic

import analytics.AnalyticEventTracker

/** The update screens' events; the event and parameter names follow the gift's tracker (the real ones are not in the tree). */
class AppUpdateAnalyticsTracker(
    val analyticEventTracker: AnalyticEventTracker,
) : IAppUpdateAnalyticEventsTracker {

    override fun trackScreenShown(forced: Boolean) {
        analyticEventTracker.trackEvent("view_app_update_alert", "type" to if (forced) "mandatory" else "soft")
    }

    override fun trackButtonClick(btn: IAppUpdateAnalyticEventsTracker.AppUpdateBtn) {
        analyticEventTracker.trackEvent(
            "tap_app_update_alert_btn",
            "btn" to when (btn) {
                IAppUpdateAnalyticEventsTracker.AppUpdateBtn.UPDATE -> "update"
                IAppUpdateAnalyticEventsTracker.AppUpdateBtn.MAYBE_LATER -> "maybe_later"
                IAppUpdateAnalyticEventsTracker.AppUpdateBtn.CLOSE -> "close"
            }
        )
    }
}
