package app.coins.collections

import java.util.UUID

internal suspend fun MyCoinsCollectionsTabViewModel.newCollectionNameCoroutine(name: String) {
    // When saving a new collection, generate a profile id for it first
    val uuid = UUID.randomUUID().also {
        // The view model keeps the same id that is saved with the collection.
        profileId = it.toString()
    }
    repository.createCollection(
        name = name,
        localId = uuid
    )
}
