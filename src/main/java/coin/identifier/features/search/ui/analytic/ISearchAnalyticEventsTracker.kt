package coin.identifier.features.search.ui.analytic

/** The search screens' analytics events (SearchAnalyticEventsTrackerImpl sends them). */
interface ISearchAnalyticEventsTracker {

    fun trackPopularGroupTapped(group: Group)

    fun trackSearchStringTapped()

    fun trackCloseSearchTapped()

    fun trackShowMatchesTapped(filters: List<AppliedFilter>)

    fun trackFiltersScreenViewed()
}

/** A popular group whose tap is tracked. */
enum class Group { MODERN_COINS, COMMEMORATIVE_COINS, PECULIAR_COINS, PRECIOUS_COINS, DOLLAR_COINS, TOKENS }

/** A filter in use when the matches are shown. */
enum class AppliedFilter { COUNTRY, YEAR, COMPOSITION, SHAPE, EDGE, NO_FILTERS }
