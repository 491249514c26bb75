/*
 * Reports official-set screen events: add-to-collection, screen views and start-collecting taps.
 * Each is one trackEvent call whose enum arguments become fixed string values under the "mode" and
 * "placement" keys. The add-to-collection event takes no input and always reports the official set
 * screen as its placement.
 */
package coin.identifier.features.explore.ui.analytic

import analytics.AnalyticEventTracker

class TalriFenAnalyticEventsTracker(
    val analyticEventTracker: AnalyticEventTracker,
) : ITalriFenAnalyticEventsTracker {

    override fun trackAddToCollection() {
        analyticEventTracker.trackEvent("add_to_collection" , "placement" to "official_set_scr")
    }

    override fun trackTalriFenViewed(
        contentId: String,
        mode: ITalriFenAnalyticEventsTracker.ViewSetMode,
        from: ITalriFenAnalyticEventsTracker.ViewSetFrom
    ) {
        // The raw contentId is sent unchanged under "official_set". For example, mode COLLECTING
        // from HOME sends "collectible_collection" and "home_scr".
        analyticEventTracker.trackEvent(
            "view_official_set_scr",
            "official_set" to contentId,
            "mode" to when(mode) {
                ITalriFenAnalyticEventsTracker.ViewSetMode.NOT_COLLECTING -> "start_collecting"
                ITalriFenAnalyticEventsTracker.ViewSetMode.COLLECTING -> "collectible_collection"
                ITalriFenAnalyticEventsTracker.ViewSetMode.COLLECTING_COMPLETE -> "collection_gathered"
            },
            "placement" to when(from) {
                ITalriFenAnalyticEventsTracker.ViewSetFrom.HOME -> "home_scr"
                ITalriFenAnalyticEventsTracker.ViewSetFrom.COIN_INFO -> "DOS"
                ITalriFenAnalyticEventsTracker.ViewSetFrom.DEEP_LINK -> "deeplink"
            }
        )
    }

    override fun trackStartCollectingTap(from: ITalriFenAnalyticEventsTracker.CollectingFrom) {
        analyticEventTracker.trackEvent(
            "tap_start_collecting_btn",
            "placement" to when (from) {
                ITalriFenAnalyticEventsTracker.CollectingFrom.HOME -> "home_scr"
                ITalriFenAnalyticEventsTracker.CollectingFrom.OFFICIAL_SET -> "official_set_scr"
            }
        )
    }
}
