/*
 * A serializable navigation route that carries an optional current year along with the minYear and
 * maxYear bounds.
 */
package routes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.requestkey.NavigationRoute

@Serializable
@SerialName("coin.identifier.core.navigation.route.collections.CoinYearSelectionDialogRoute")
data class CoinYearSelectionDialogRoute(
    val year: Int?,
    val minYear: Int,
    val maxYear: Int,
) : NavigationRoute
