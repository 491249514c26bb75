/*
 * Reports search-screen analytics through the shared AnalyticEventTracker. Group and AppliedFilter
 * values are turned into fixed lowercase labels, so the parameters are sent as plain strings.
 */
package coin.identifier.features.search.ui.analytic

import analytics.AnalyticEventTracker
import kotlin.collections.List as ContentList

internal class SearchAnalyticEventsTrackerImpl(
    private val tracker: AnalyticEventTracker,
) : ISearchAnalyticEventsTracker {

    override fun trackPopularGroupTapped(group: Group) {
        val groupText = group.asText()
        tracker.trackEvent(
            eventName = "tap_popular_group",
            "group" to groupText,
        )
    }

    override fun trackSearchStringTapped() {
        tracker.trackEvent(
            eventName = "tap_search_string",
        )
    }

    override fun trackCloseSearchTapped() {
        tracker.trackEvent(
            eventName = "tap_close_search",
        )
    }

    override fun trackShowMatchesTapped(filters: ContentList<AppliedFilter>) {
        // Labels keep the list's order and duplicates and are joined with the default ", "
        // separator: [COUNTRY, YEAR] becomes "country, year", and an empty list sends an empty
        // string.
        val filtersText = filters
            .map {
                when (it) {
                    AppliedFilter.COUNTRY -> "country"
                    AppliedFilter.YEAR -> "year"
                    AppliedFilter.COMPOSITION -> "composition"
                    AppliedFilter.SHAPE -> "shape"
                    AppliedFilter.EDGE -> "edge"
                    AppliedFilter.NO_FILTERS -> "no_filters"
                }
            }
            .joinToString()
        tracker.trackEvent(
            eventName = "tap_show_matches_btn",
            "used_filters" to filtersText,
        )
    }

    override fun trackFiltersScreenViewed() {
        tracker.trackEvent(
            eventName = "view_filters_screen",
        )
    }

    /**
     * Neither this when nor the filter mapping has an else branch, so a new value fails
     * compilation until it is given a label.
     */
    private fun Group.asText(): String = when (this) {
        Group.MODERN_COINS -> "modern"
        Group.COMMEMORATIVE_COINS -> "commemorative"
        Group.PECULIAR_COINS -> "peculiar"
        Group.PRECIOUS_COINS -> "precious"
        Group.DOLLAR_COINS -> "dollar"
        Group.TOKENS -> "tokens"
    }
}
