/*
 * Shows the coin-added snackbar through the view model's event dispatcher after a fixed pause,
 * suspending the caller for the whole run.
 */
package app.identification.ui

import coin.identifier.core.ui.model.SnackBarMessageUi
import kotlinx.coroutines.delay

internal class CoinAddedToCollectionJob(
    private val viewModel: CoinIdentificationResultViewModel,
) {
    suspend fun run() {
        // Short pause before the confirmation snackbar is shown.
        delay(timeMillis = 600)
        viewModel.eventDispatcher.showSnackBar(
            SnackBarMessageUi.COIN_ADDED_TO_COLLECTION,
        )
    }
}
