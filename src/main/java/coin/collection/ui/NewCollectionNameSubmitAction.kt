/*
 * Renames, through the repository, the collection whose id is in the view model's state when this
 * runs; no snackbar or selection change follows.
 */
package coin.collection.ui

import kotlinx.coroutines.CoroutineScope

class NewCollectionNameSubmitAction(
    private val viewModel: CoinCollectionViewModel,
    private val collectionName: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val collectionLocalId = viewModel.state.value.collectionLocalId
        viewModel.coinCollectionsRepository.renameCollectionItem(
            collectionLocalId,
            collectionName,
        )
    }

}
