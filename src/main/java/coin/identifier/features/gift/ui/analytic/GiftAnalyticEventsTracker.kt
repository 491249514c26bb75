/*
 * Sends gift-guide alert analytics: one event when the alert is shown, tagged with what opened it,
 * and one when a button is tapped, tagged with which button.
 */
package coin.identifier.features.gift.ui.analytic

import analytics.AnalyticEventTracker

class GiftAnalyticEventsTracker(
    val analyticEventTracker: AnalyticEventTracker,
) : IGiftAnalyticEventsTracker {

    override fun trackOpened(from: IGiftAnalyticEventsTracker.From) {
        analyticEventTracker.trackEvent(
            "view_gift_guide_alert",
            "placement" to when (from) {
                IGiftAnalyticEventsTracker.From.PUSH -> "push"
                IGiftAnalyticEventsTracker.From.APP_LAUNCH -> "app_launch"
                IGiftAnalyticEventsTracker.From.SETTINGS -> "settings"
            }
        )
    }

    override fun trackButtonClick(btn: IGiftAnalyticEventsTracker.GiftBtn) {
        analyticEventTracker.trackEvent(
            "tap_gift_guide_alert_btn",
            "btn" to when(btn) {
                IGiftAnalyticEventsTracker.GiftBtn.DOWNLOAD -> "download"
                // SKIP is reported as "maybe_later", so searching events for "skip" will not find
                // a tap on it.
                IGiftAnalyticEventsTracker.GiftBtn.SKIP -> "maybe_later"
                IGiftAnalyticEventsTracker.GiftBtn.CLOSE -> "close"
            }
        )
    }
}
