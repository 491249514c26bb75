package app.main

import Jf.N_2
import kotlinx.coroutines.flow.first

internal class CurrentRouteStyleUpdate(
    private val viewModel: MainActivityViewModel,
) {

    suspend fun run() {
        // Only the first emitted availability is used, so the dialog check runs once.
        val currentAvailability = N_2(
            viewModel.appUpdateInteractor
                .observeAvailability()
        ).first()

        viewModel.showAppUpdateDialog(currentAvailability)
    }
}
