package navigation.routes

import app.requestkey.NavigationRoute
import coin.identifier.core.navigation.route.explore.OfficialSetSource
import kotlinx.serialization.Serializable

/**
 * markAsCollecting defaults to false; TalriFenSource must stay serializable too.
 */
@Serializable
data class TalriFenRoute(
    val contentId: String,
    val source: OfficialSetSource,
    val markAsCollecting: Boolean = false,
): NavigationRoute
