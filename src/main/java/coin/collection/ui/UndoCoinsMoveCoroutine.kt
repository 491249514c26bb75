/*
 * Passes the moved-to collection id, the current state's collection id, the coin ids and the undo
 * UUID to moveCoins. Only after that returns, and only when removeSource is true, it deletes the
 * moved-to collection.
 */
package coin.collection.ui

import java.util.HashSet
import java.util.UUID

internal class UndoCoinsMoveCoroutine(
    private val viewModel: CoinCollectionViewModel,
    private val movedToCollectionId: String,
    private val coinIds: HashSet<String>,
    private val undoId: UUID,
    private val removeSource: Boolean
) {
    suspend operator fun invoke() {
        val sourceCollectionId = viewModel.state.value.collectionLocalId
        viewModel.coinCollectionsRepository.moveCoins(movedToCollectionId, sourceCollectionId, coinIds, undoId)
        if (removeSource) {
            viewModel.coinCollectionsRepository.deleteItem(movedToCollectionId)
        }
    }
}
