/*
 * Declares the official-set analytics events. The view and start-collecting events take enum
 * values for the set's mode and the screen they came from, while the add event takes none.
 */
package coin.identifier.features.explore.ui.analytic

/** Analytics of the official sets (TalriFenAnalyticEventsTracker). */
interface ITalriFenAnalyticEventsTracker {
    fun trackAddToCollection()
    fun trackTalriFenViewed(contentId: String, mode: ViewSetMode, from: ViewSetFrom)
    fun trackStartCollectingTap(from: CollectingFrom)

    enum class ViewSetMode { NOT_COLLECTING, COLLECTING, COLLECTING_COMPLETE }

    enum class ViewSetFrom { HOME, COIN_INFO, DEEP_LINK }

    enum class CollectingFrom { HOME, OFFICIAL_SET }
}
