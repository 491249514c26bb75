package coin.identifier.app.analytic.home

/** Analytics of the main screen and its tabs (MainTabsAnalyticsTracker). */
interface IMainTabsAnalyticEventsTracker {
    fun onSearchTapped()
    fun onMainTabTapped(tab: MainTab)
    fun onMyCoinsTabTapped(tab: MyCoinsTab)
    fun onMeltPriceBoardInfoTapped()
    fun onMainScreenOpened()

    enum class MainTab { HOME, MY_COINS }

    enum class MyCoinsTab { SNAP_HISTORY, COLLECTIONS, EXPLORE }
}
