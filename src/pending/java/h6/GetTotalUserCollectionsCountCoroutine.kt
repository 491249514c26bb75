package h6

internal suspend fun getTotalUserCollectionsCountCoroutine(repository: CoinCollectionsRepositoryImpl) = repository.localDataSource.getCoinsPage()
