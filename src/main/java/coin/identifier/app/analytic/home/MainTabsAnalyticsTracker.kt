/*
 * Turns taps and screen openings on the main screen into named analytics events and sends them
 * through the injected AnalyticEventTracker. Each method sends exactly one event. Tab enums map to
 * fixed string values under a single "type" parameter, so changing a string changes the data that
 * is reported.
 */
package coin.identifier.app.analytic.home

import analytics.AnalyticEventTracker
import coin.identifier.app.analytic.home.IMainTabsAnalyticEventsTracker.MainTab.HOME
import coin.identifier.app.analytic.home.IMainTabsAnalyticEventsTracker.MainTab.MY_COINS
import coin.identifier.app.analytic.home.IMainTabsAnalyticEventsTracker.MyCoinsTab.COLLECTIONS
import coin.identifier.app.analytic.home.IMainTabsAnalyticEventsTracker.MyCoinsTab.EXPLORE
import coin.identifier.app.analytic.home.IMainTabsAnalyticEventsTracker.MyCoinsTab.SNAP_HISTORY

class MainTabsAnalyticsTracker(
    @JvmField val tracker: AnalyticEventTracker,
) : IMainTabsAnalyticEventsTracker {
    /**
     * The "mode" parameter marks this search entry point as the main one.
     */
    override fun onSearchTapped() {
        tracker.trackEvent(
            eventName = "tap_search",
            params = *arrayOf("mode" to "main"),
        )
    }

    /**
     * The when is exhaustive over MainTab, so a new constant will not compile until it is given a
     * string here.
     */
    override fun onMainTabTapped(tab: IMainTabsAnalyticEventsTracker.MainTab) {
        tracker.trackEvent(
            eventName = "tab_action",
            params =
                *arrayOf(
                    "type" to
                        when (tab) {
                            HOME -> "home"
                            MY_COINS -> "my_coins"
                        },
                ),
        )
    }

    override fun onMyCoinsTabTapped(tab: IMainTabsAnalyticEventsTracker.MyCoinsTab) {
        tracker.trackEvent(
            eventName = "subtab_action",
            params =
                *arrayOf(
                    "type" to
                        when (tab) {
                            SNAP_HISTORY -> "snap_history"
                            // This value is singular ("collection"), while the enum constant is
                            // plural.
                            COLLECTIONS -> "collection"
                            EXPLORE -> "explore"
                        },
                ),
        )
    }

    override fun onMeltPriceBoardInfoTapped() {
        tracker.trackEvent(
            eventName = "melt_price_board_btn",
            params = *arrayOf("btn" to "info"),
        )
    }

    override fun onMainScreenOpened() {
        // This event is sent with no parameters.
        tracker.trackEvent("main_scr")
    }
}
