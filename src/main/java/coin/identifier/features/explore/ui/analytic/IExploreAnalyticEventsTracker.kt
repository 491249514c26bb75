package coin.identifier.features.explore.ui.analytic

/** Analytics of the Explore tab and its content (ExploreAnalyticEventsTracker). */
interface IExploreAnalyticEventsTracker {
    fun trackVideoTap(from: OpenContentFrom)
    fun trackExploreOpened(from: OpenExploreTabFrom)
    fun trackInsightTap(from: OpenContentFrom)

    enum class OpenContentFrom { EXPLORE_TAB, EXPLORE_MORE, DEEP_LINK, SUGGESTIONS }

    enum class OpenExploreTabFrom { MAIN_SEE_ALL, MAIN_READ_MORE, SUB_TAB }
}
