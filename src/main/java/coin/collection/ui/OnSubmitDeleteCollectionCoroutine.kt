/*
 * Deletes the collection whose local id is in the view model's current state, then navigates back
 * once the suspending delete returns.
 */
package coin.collection.ui

internal class OnSubmitDeleteCollectionCoroutine(
    private val viewModel: CoinCollectionViewModel
) {
    suspend operator fun invoke() {
        val collectionId = viewModel.state.value.collectionLocalId
        viewModel.coinCollectionsRepository.deleteItem(collectionId)
        viewModel.navigateBack()
    }
}
