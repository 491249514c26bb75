/*
 * Returns the local data source's count of coins in user collections, without changing it.
 */
package h6

import coin.identifier.features.collections.data.repository.CoinCollectionsRepositoryImpl

internal suspend fun getTotalCoinsInUserCollectionsCountCoroutine(repository: CoinCollectionsRepositoryImpl) = repository.localDataSource.getCoinsInUserCollectionsCount()
