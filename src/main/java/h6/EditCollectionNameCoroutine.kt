/*
 * Writes the new collection name locally with the flag set to false, then calls
 * workDataSource.enqueue with its default arguments.
 */
package h6

import coin.identifier.features.collections.data.repository.CoinCollectionsRepositoryImpl

internal suspend fun editCollectionNameCoroutine(repository: CoinCollectionsRepositoryImpl, collectionId: String, newName: String) {
    repository.localDataSource.updateUserCollectionName(collectionId, newName, false)
    repository.workDataSource.enqueue()
}
