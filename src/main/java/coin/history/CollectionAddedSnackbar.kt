/*
 * Waits 600 ms, then has the view model's snackbar messages show the coin-added-to-collection
 * message.
 */
package coin.history

import coin.identifier.core.ui.model.SnackBarMessageUi
import kotlinx.coroutines.delay

class CollectionAddedSnackbar(
    private val viewModel: CoinIdentificationHistoryViewModel
) {

    suspend operator fun invoke() {
        delay(600)
        viewModel.snackBarMessages.showSnackBar(SnackBarMessageUi.COIN_ADDED_TO_COLLECTION)
    }

}
