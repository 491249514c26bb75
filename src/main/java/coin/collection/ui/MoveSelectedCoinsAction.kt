/*
 * Launched as a coroutine block. It moves the given coins to collectionId through the repository,
 * then posts a CoinsMovedMessage carrying the returned work id, the coin ids, the target and
 * isMoving, which onSnackbarAction uses to undo.
 */
package coin.collection.ui

import java.util.HashSet
import kotlinx.coroutines.CoroutineScope

// Moves the selected coins to another collection, then leaves selection mode
class MoveSelectedCoinsAction(
    private val viewModel: CoinCollectionViewModel,
    private val collectionId: String,
    private val coinIds: HashSet<String>,
    private val isMoving: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Read when the coroutine runs, so the source is whatever collection state holds at that
        // moment.
        val oldCollection = viewModel.state.value.collectionLocalId
        val newCollection = collectionId
        viewModel.coinCollectionsRepository.moveCoins(
            oldCollection,
            newCollection,
            coinIds
        ).let { transaction ->
            CoinsMovedMessage(
                coinIds = coinIds,
                workId = transaction,
                isMoving = isMoving,
                collectionId = newCollection
            )
        }.let(viewModel.snackBarChannel::showSnackBar)
        // Selection is cleared only after the move returns and the snackbar is posted.
        viewModel.clearSelection()
    }
}
