/*
 * Serializable route that carries a grade; the grade may be null but has no default and must be
 * passed.
 */
package routes

import app.requestkey.NavigationRoute
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("coin.identifier.core.navigation.route.collections.CoinGradeSelectionRoute")
data class CoinGradeSelectionRoute(
    val grade: String?
) : NavigationRoute {

    companion object
}
