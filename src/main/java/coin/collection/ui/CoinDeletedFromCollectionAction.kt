package coin.collection.ui

import kotlinx.coroutines.CoroutineScope

// Removes the coin from the collection and shows a snack bar with the returned work id
class CoinDeletedFromCollectionAction(
    private val viewModel: CoinCollectionViewModel,
    private val coin: CoinInCollectionUi
) : suspend (CoroutineScope) -> Unit {

    /**
     * The snack bar appears only after the repository call returns its work id.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val collectionName = coin.id
        viewModel.coinCollectionsRepository.deleteCoinFromCollection(collectionName).let { transaction ->
            CoinsRemovedMessage(
                coinId = coin.id,
                workId = transaction,
            )
        }.let(viewModel.snackBarChannel::showSnackBar)
    }
}
