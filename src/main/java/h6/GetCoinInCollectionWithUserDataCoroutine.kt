/*
 * A suspending pass-through that returns the local data source's result for one coin id,
 * unchanged.
 */
package h6

import coin.identifier.features.collections.data.repository.CoinCollectionsRepositoryImpl

internal suspend fun getCoinInCollectionWithUserDataCoroutine(repository: CoinCollectionsRepositoryImpl, coinId: String) = repository.localDataSource.getCoinInCollectionWithUserData(coinId)
