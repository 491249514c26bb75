/*
 * A no-argument callback built from a fragment and a snackbar message. It reads the collection id,
 * coin ids, work id and isMoving flag from the message and launches UndoCoinsMoveAction with them
 * in the fragment's view model scope.
 */
package coin.collection.ui

import androidx.lifecycle.viewModelScope
import coin.identifier.core.ui.model.SnackBarMessageUi
import kotlinx.coroutines.launch

class MoveCoinsToCollectionAction(
    private val fragment: CoinCollectionFragment,
    private val message: SnackBarMessageUi
) : () -> Unit {

    override fun invoke() {
        val viewModel = fragment.getViewModel()
        val movedCoins = message as SubscriptionViewModel
        // Runs the follow-up of the move in the view model's scope
        viewModel.viewModelScope.launch(
            block = UndoCoinsMoveAction(
                viewModel,
                movedCoins.collectionId,
                movedCoins.coinIds,
                movedCoins.workId,
                movedCoins.isMoving
            )
        )
    }
}
