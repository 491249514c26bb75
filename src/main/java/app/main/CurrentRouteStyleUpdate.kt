/*
 * Waits for the first update availability and passes it to showAppUpdateDialog.
 */
package app.main

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

internal class CurrentRouteStyleUpdate(
    private val viewModel: MainActivityViewModel,
) {

    suspend fun run() {
        // Null emissions are skipped; this suspends until a non-null value arrives.
        val currentAvailability = (
            viewModel.appUpdateInteractor
                .updateFlow
        ).filterNotNull().first()

        viewModel.showAppUpdateDialog(currentAvailability)
    }
}
