/*
 * A suspending pass-through that returns whatever localDataSource reports for all coins in
 * collections.
 */
package h6

import coin.identifier.features.collections.data.repository.CoinCollectionsRepositoryImpl

internal suspend fun getAllCoinsInCollectionsCoroutine(repository: CoinCollectionsRepositoryImpl) = repository.localDataSource.getAllCoinsInCollections()
