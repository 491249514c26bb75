package h6

/**
 * The count comes from the local data source; nothing is fetched remotely.
 */
internal suspend fun getTotalCoinsInUserCollectionsCountCoroutine(repository: CoinCollectionsRepositoryImpl) = repository.localDataSource.getCoinsInUserCollectionsCount()
