package searchroutes

import app.requestkey.NavigationRoute
import kotlinx.serialization.Serializable

/** The year range picker of the search filters; the bounds chosen so far (its view model's args), either may be unset. */
@Serializable
data class SelectYearFilterDialogRoute(
    val from: Int?,
    val to: Int?,
) : NavigationRoute
