package h6

internal suspend fun updateCoinInfoIdReferenceCoroutine(repository: CoinCollectionsRepositoryImpl, oldInfoId: Long, newInfoId: Long) {
    repository.localDataSource.queryCoinsBetween(oldInfoId, newInfoId)
}
