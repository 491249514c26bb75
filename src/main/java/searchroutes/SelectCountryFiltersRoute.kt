package searchroutes

import app.requestkey.NavigationRoute
import kotlinx.serialization.Serializable

/** The country picker of the search filters; [countries] are the names chosen so far (its view model's args). */
@Serializable
data class SelectCountryFiltersRoute(
    val countries: List<String>,
) : NavigationRoute
