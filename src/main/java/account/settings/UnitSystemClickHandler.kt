/*
 * Opens the measurement unit dialog, passing whether the stored unit system is metric at click
 * time.
 */
package account.settings

import app.navigation.route.MeasurementUnitDialogRoute

internal class UnitSystemClickHandler(
    private val viewModel: AccountSettingsViewModel
) {
    suspend fun run() {
        val isMetric = viewModel.userSettingsRepository.getUnitSystem().isMetric()
        viewModel.navigate(
            route = MeasurementUnitDialogRoute(isMetric)
        )
    }
}
