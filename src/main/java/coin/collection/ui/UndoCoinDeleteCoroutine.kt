/*
 * Casts the view model's collections repository to the coin repository and calls updateCollection
 * with the coin id and UUID this was built with.
 */
package coin.collection.ui

import java.util.UUID

internal class UndoCoinDeleteCoroutine(
    private val viewModel: CoinCollectionViewModel,
    private val coinId: String,
    private val uuid: UUID
) {
    suspend operator fun invoke() {
        (viewModel.coinCollectionsRepository as repository.CoinInCollectionRepository).updateCollection(coinId, uuid)
    }
}
