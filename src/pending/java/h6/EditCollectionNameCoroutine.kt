package h6

internal suspend fun editCollectionNameCoroutine(repository: CoinCollectionsRepositoryImpl, collectionId: String, newName: String) {
    // The rename is stored locally first; work is scheduled only after that returns.
    repository.localDataSource.updateUserCollectionName(collectionId, newName, false)
    repository.workDataSource.schedule()
}
