/*
 * Passes the old and new info ids to queryCoinsBetween; its result is not used.
 */
package h6

import coin.identifier.features.collections.data.repository.CoinCollectionsRepositoryImpl

internal suspend fun updateCoinInfoIdReferenceCoroutine(repository: CoinCollectionsRepositoryImpl, oldInfoId: Long, newInfoId: Long) {
    repository.localDataSource.queryCoinsBetween(oldInfoId, newInfoId)
}
