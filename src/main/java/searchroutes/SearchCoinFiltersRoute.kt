package searchroutes

import app.requestkey.NavigationRoute
import kotlinx.serialization.Serializable

/** The search filters screen; [query] is the search text the result count is taken for. */
@Serializable
data class SearchCoinFiltersRoute(
    val query: String,
) : NavigationRoute
