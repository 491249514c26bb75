/*
 * Serializable navigation route that carries a single isMetric flag to the measurement unit
 * dialog.
 */
package app.navigation.route

import app.requestkey.NavigationRoute
import kotlinx.serialization.Serializable

@Serializable
data class MeasurementUnitDialogRoute(
    val isMetric: Boolean,
) : NavigationRoute
