package app.coininfo.ui

import coin.identifier.core.ui.model.SnackBarMessageUi
import coin.identifier.features.coin_info.ui.CoinInfoViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Shows the "added to collection" snack bar after a short pause.
 */
class CoinAddedToCollectionAction(val viewModel: CoinInfoViewModel) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // The 600 ms delay is cancellable, so cancelling the scope during the wait means no snack
        // bar is shown.
        delay(600L)
        viewModel.snackBarController.show(SnackBarMessageUi.COIN_ADDED_TO_COLLECTION)
    }
}
