/*
 * Returns the result of localDataSource.getCoinsPage directly, with no mapping or filtering.
 */
package h6

import coin.identifier.features.collections.data.repository.CoinCollectionsRepositoryImpl

internal suspend fun getTotalUserCollectionsCountCoroutine(repository: CoinCollectionsRepositoryImpl) = repository.localDataSource.getCoinsPage()
