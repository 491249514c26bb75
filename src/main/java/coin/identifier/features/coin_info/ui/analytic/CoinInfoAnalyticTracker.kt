/*
 * Turns coin-info screen actions into named analytics events, sending each through the injected
 * AnalyticEventTracker with string parameters. Enum arguments become fixed parameter strings
 * through exhaustive when expressions, so a constant added to either interface enum needs a new
 * branch here before this compiles. The class keeps no state between calls.
 */
package coin.identifier.features.coin_info.ui.analytic

import analytics.AnalyticEventTracker

class CoinInfoAnalyticTracker(
    private val analyticEventTracker: AnalyticEventTracker
) : ICoinInfoAnalyticEventTracker {

    override fun trackViewCoinInfo(mode: ICoinInfoAnalyticEventTracker.ViewCoinInfoMode) {
        analyticEventTracker.trackEvent(
            eventName = "view_scr_object",
            "mode" to when (mode) {
                ICoinInfoAnalyticEventTracker.ViewCoinInfoMode.COLLECTIONS -> "collections"
                ICoinInfoAnalyticEventTracker.ViewCoinInfoMode.SNAP_HISTORY -> "snap_history"
                ICoinInfoAnalyticEventTracker.ViewCoinInfoMode.CAROUSEL -> "carousel"
                ICoinInfoAnalyticEventTracker.ViewCoinInfoMode.SIMILAR_COIN -> "similar"
                ICoinInfoAnalyticEventTracker.ViewCoinInfoMode.SEARCH -> "search"
                ICoinInfoAnalyticEventTracker.ViewCoinInfoMode.TOP_COINS -> "home_screen_top_coins"
                ICoinInfoAnalyticEventTracker.ViewCoinInfoMode.OFFICIAL_SET -> "official_set_scr"
            },
        )
    }

    override fun trackAddToCollection() {
        // The method takes no arguments, so every call sends placement "DOS". That is the same
        // string CoinCollectionAnalyticTracker.trackCoinAdded sends for COIN_INFO.
        analyticEventTracker.trackEvent(
            "add_to_collection",
            "placement" to "DOS"
        )
    }

    override fun trackUserFeedbackSend() {
        analyticEventTracker.trackEvent("user_feedback_send")
    }

    override fun trackUserFeedbackAnswer(answer: ICoinInfoAnalyticEventTracker.UserFeedbackAnswer) {
        analyticEventTracker.trackEvent(
            "user_feedback_answer",
            "answer" to when(answer){
                ICoinInfoAnalyticEventTracker.UserFeedbackAnswer.YES -> "yes"
                ICoinInfoAnalyticEventTracker.UserFeedbackAnswer.NO -> "no"
            }
        )
    }
}
