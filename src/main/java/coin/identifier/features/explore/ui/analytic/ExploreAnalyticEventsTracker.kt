/*
 * Turns Explore-screen UI enums into analytics events. Each public method picks a fixed event
 * name, maps its enum argument to a string value and passes both to
 * AnalyticEventTracker.trackEvent. Video and insight taps share the analyticName mapping, while
 * the Explore-opened event maps its own enum inline.
 */
package coin.identifier.features.explore.ui.analytic

import analytics.AnalyticEventTracker

class ExploreAnalyticEventsTracker(
    val analyticEventTracker: AnalyticEventTracker,
) : IExploreAnalyticEventsTracker {

    override fun trackVideoTap(from: IExploreAnalyticEventsTracker.OpenContentFrom) {
        // For example, trackVideoTap(DEEP_LINK) sends "tap_video" with "from" = "deep_link".
        analyticEventTracker.trackEvent("tap_video" , "from" to from.analyticName)
    }

    override fun trackExploreOpened(from: IExploreAnalyticEventsTracker.OpenExploreTabFrom) {
        analyticEventTracker.trackEvent(
            "explore_opened",
            "placement_id" to when (from) {
                IExploreAnalyticEventsTracker.OpenExploreTabFrom.MAIN_SEE_ALL -> "main_scr_see_all_btn"
                IExploreAnalyticEventsTracker.OpenExploreTabFrom.MAIN_READ_MORE -> "main_scr_read_more_btn"
                IExploreAnalyticEventsTracker.OpenExploreTabFrom.SUB_TAB -> "my_coins_explore_subtab_btn"
            },
        )
    }

    override fun trackInsightTap(from: IExploreAnalyticEventsTracker.OpenContentFrom) {
        analyticEventTracker.trackEvent("tap_insight" , "from" to from.analyticName)
    }

    /**
     * The when is exhaustive over the enum, so adding a constant stops compilation until it gets a
     * name here, and no source goes unreported.
     */
    private val IExploreAnalyticEventsTracker.OpenContentFrom.analyticName: String
        get() = when (this) {
            IExploreAnalyticEventsTracker.OpenContentFrom.EXPLORE_TAB -> "explore_tab"
            IExploreAnalyticEventsTracker.OpenContentFrom.EXPLORE_MORE -> "explore_more"
            IExploreAnalyticEventsTracker.OpenContentFrom.DEEP_LINK -> "deep_link"
            IExploreAnalyticEventsTracker.OpenContentFrom.SUGGESTIONS -> "suggestions"
        }
}
