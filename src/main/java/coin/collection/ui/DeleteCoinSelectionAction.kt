/*
 * Launched as a coroutine block. It passes the selected ids to the repository's deleteCollections,
 * then leaves selection mode and shows a fixed snackbar message object.
 */
package coin.collection.ui

import java.util.HashSet
import kotlinx.coroutines.CoroutineScope

class DeleteCoinSelectionAction(
    private val viewModel: CoinCollectionViewModel,
    private val selectedIds: HashSet<String>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.coinCollectionsRepository.deleteCollections(selectedIds)
        viewModel.clearSelection()
        DeletedCoinSelectionSnackBarMessageUi.let(viewModel.snackBarChannel::showSnackBar)
    }
}
