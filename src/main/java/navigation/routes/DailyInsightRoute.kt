/*
 * Serializable navigation route that carries the content id for a daily insight.
 */
package navigation.routes

import app.requestkey.NavigationRoute
import kotlinx.serialization.Serializable

@Serializable
data class DailyInsightRoute(
    val contentId: String
): NavigationRoute
