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
        val collectionName = coin.uiId
        viewModel.coinCollectionsRepository.deleteCoinFromCollection(collectionName).let { transaction ->
            CoinDeletedSnackBarMessageUi(
                coinId = coin.uiId,
                workId = transaction,
            )
        }.let(viewModel.snackBarChannel::showSnackBar)
    }
}
