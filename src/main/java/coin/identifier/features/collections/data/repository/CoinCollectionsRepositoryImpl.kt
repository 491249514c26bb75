/*
 * Keeps coin collections in a local store, serves reads from it and reconciles it with a remote
 * source. Most write methods change the local store and then call workDataSource.enqueue() to
 * schedule background work, and several return the UUID that enqueue produces. updateCollections
 * fetches remote changes since a timestamp kept in syncTsLocalDataSource, stores the new timestamp
 * and merges the remote list into the local one. The merge inserts rows that exist only remotely,
 * and it overwrites or deletes local rows only when they are marked synced, so unsynced local
 * edits are kept.
 */
package coin.identifier.features.collections.data.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.album.sync.CollectionsLocalDataSource
import timber.log.Timber
import app.coin.model.CoinCollectionState
import app.coin.model.CoinCollectionWithUserData
import app.coin.model.CoinInCollection
import app.coin.model.CoinInCollectionUserData
import app.coin.model.CoinInCollectionWithUserData
import app.coin.model.CoinShort
import app.remote2.CoinCollectionsRemoteDataSource
import h6.CoinCollectionsRepository
import h6.syncCollectionsCoroutine
import kotlinx.coroutines.flow.first
import repository.CoinInCollectionRepository
import sync.SyncStore
import model.collection.CoinCollectionTs
import sync2.SyncScheduler
import java.util.UUID

class CoinCollectionsRepositoryImpl(
    scope: CoroutineScope,
    internal val localDataSource: CollectionsLocalDataSource,
    private val remoteDataSource: CoinCollectionsRemoteDataSource,
    internal val workDataSource: SyncScheduler,
    internal val syncTsLocalDataSource: SyncStore,
) : CoinCollectionsRepository, CoinInCollectionRepository {

    /**
     * The check is launched in the injected scope and not awaited, so the constructor returns and
     * other methods can run before it finishes.
     */
    init {
        scope.launch(Dispatchers.IO) {
            localDataSource.checkSavedCollectionAdded()
        }
    }

    /**
     * Passes the local id of every collection to updateCoins first, then the local id of every
     * coin across all collections to insertCoins; an empty list sends two empty lists.
     */
    private suspend fun reconcileCollections(collections: List<CoinCollectionWithUserData>) {
        localDataSource.updateCoins(
            collections.mapTo(ArrayList()) { it.localId },
        )
        localDataSource.insertCoins(
            collections.flatMapTo(ArrayList()) { collection -> collection.coins.map { it.localId } },
        )
    }

    /**
     * Example: a stored ts of "100" is passed to fetchFileList; on success with remoteTs "150" and
     * three collections, "150" is saved before the merge runs, and a null collection list skips
     * the merge but still saves the timestamp.
     */
    internal suspend fun updateCollections(ts: CoinCollectionTs?): Result<Unit> {
        val result = remoteDataSource.fetchFileList(ts?.ts)
        if (result.isSuccess) {
            // getOrThrow cannot throw here because isSuccess was checked; the value is
            // destructured as collections and timestamp.
            val (remoteCollections, remoteTs) = result.getOrThrow()
            Timber.d("updateCollections: ts=$ts remoteTs=$remoteTs")
            Timber.d("updateCollections: remoteCollections=${remoteCollections?.size}")
            if (remoteTs != null) {
                Timber.d("updateCollections: saveNewUpdateTs: $remoteTs")
                syncTsLocalDataSource.saveTimestamp(remoteTs.ts)
            }
            remoteCollections?.let {
                val localCollections = localDataSource.getAllCollectionsWithUserData()
                mergeCollections(localCollections, it)
            }
        }
        // A failed fetch clears the stored timestamp, so the next updateCollections() reads
        // whatever getTimestamp then returns.
        if (result.isFailure) {
            syncTsLocalDataSource.clearTimestamp()
        }
        // The failure's exception passes through unchanged; success carries only Unit.
        return result.map { Unit }
    }

    /**
     * The local list is read before the fetch and reused for reconcileCollections, which runs only
     * when fetchDirectories succeeds; on failure the error is returned and nothing is reconciled.
     */
    private suspend fun syncCollection(collectionId: String?, ts: String?): Result<Unit> =
        withContext(Dispatchers.IO) {
            val collections = localDataSource.getAllCollectionsWithUserData()
            remoteDataSource.fetchDirectories(collectionId, ts, collections).map { reconcileCollections(collections) }
        }

    /**
     * The coin check runs only when the collection check returned false.
     */
    private suspend fun hasLocalData(): Boolean =
        localDataSource.hasAnyNotSyncedOrDeletedCollections() || localDataSource.hasAnyNotSyncedOrDeletedCoinsInCollections()

    // Inserts coins missing locally, overwrites synced local coins and deletes synced coins gone remotely
    private suspend fun mergeCoins(
        localCollection: CoinCollectionWithUserData,
        remoteCoins: List<CoinInCollectionWithUserData>,
    ) {
        // associateBy keeps the last entry for a duplicated localId.
        val localCoinsById = localCollection.coins.associateBy { it.localId }
        val remoteCoinsById = remoteCoins.associateBy { it.localId }
        for (remoteCoin in remoteCoins) {
            val localCoin = localCoinsById[remoteCoin.localId]
            // The coin is stored under the local collection's recordId, not the remote one.
            if (localCoin == null) {
                localDataSource.addCoinToCollection(
                    remoteCoin.copy(collectionId = localCollection.recordId),
                    localCollection.localId,
                )
            } else if (localCoin.isSynced) {
                // The local recordId is kept so the overwritten row stays the same record; an
                // unsynced local coin is left untouched.
                localDataSource.updateCoinInCollection(
                    remoteCoin.copy(recordId = localCoin.recordId, collectionId = localCollection.recordId),
                    localCollection.localId,
                )
            }
        }
        // Example: local A synced, B unsynced, remote list empty: A is deleted and B stays.
        for (localCoin in localCollection.coins) {
            if (remoteCoinsById[localCoin.localId] == null && localCoin.isSynced) {
                localDataSource.deleteCoinInCollection(localCoin.localId)
            }
        }
    }

    // The "saved" collection only has its coins merged; other collections are matched by local id
    private suspend fun mergeCollections(
        localCollections: List<CoinCollectionWithUserData>,
        remoteCollections: List<CoinCollectionWithUserData>,
    ) {
        // If either side lacks "saved", its coins are not merged, and "saved" is never created,
        // renamed or deleted here.
        val localSaved = localCollections.firstOrNull { it.localId == "saved" }
        val remoteSaved = remoteCollections.firstOrNull { it.localId == "saved" }
        if (localSaved != null && remoteSaved != null) {
            mergeCoins(localSaved, remoteSaved.coins)
        }
        val localById = localCollections.filter { it.localId != "saved" }.associateBy { it.localId }
        val remoteById = remoteCollections.filter { it.localId != "saved" }.associateBy { it.localId }
        // Remote-only collections are saved as they come, including their coins as passed to
        // saveUserCollection.
        for (remoteCollection in remoteById.values) {
            val localCollection = localById[remoteCollection.localId]
            if (localCollection == null) {
                localDataSource.saveUserCollection(remoteCollection)
            } else {
                // Only synced collections take the remote name; this passes true as the third
                // argument, whereas renameCollectionItem passes false.
                if (localCollection.name != remoteCollection.name && localCollection.isSynced) {
                    localDataSource.updateUserCollectionName(localCollection.localId, remoteCollection.name, true)
                }
                mergeCoins(localCollection, remoteCollection.coins)
            }
        }
        // A local collection missing remotely is deleted only if synced; unsynced ones are kept.
        for (localCollection in localById.values) {
            if (remoteById[localCollection.localId] == null && localCollection.isSynced) {
                localDataSource.deleteUserCollection(localCollection.localId)
            }
        }
    }

    /**
     * Runs on the caller's dispatcher, since there is no withContext, and schedules work after the
     * insert.
     */
    override suspend fun saveCollection(
        userCollectionId: String,
        settings: CoinInCollectionUserData,
        infos: List<String>,
    ) {
        localDataSource.insertCoinsInCollection(
            userCollectionId,
            settings,
            infos,
        )
        workDataSource.enqueue()
    }

    override fun getItemDetails(localId: String): Flow<CoinCollectionState.User?> {
        return localDataSource.getCollectionFlow(localId)
    }

    /**
     * No flowOn here, so upstream work runs in the collector's context, unlike getCollection and
     * getCollections.
     */
    override fun getCollectionItems(): Flow<List<CoinCollectionState>> {
        return localDataSource.getCoinsFlow()
    }

    /**
     * Takes the first emission of the coins flow as a one-time snapshot.
     */
    override suspend fun loadCollections(): List<CoinCollectionState> = withContext(Dispatchers.IO) {
        localDataSource.getCoinsFlow().first()
    }

    /**
     * With no stored timestamp, null is passed down and reaches fetchFileList as null.
     */
    override suspend fun updateCollections(): Result<Unit> = withContext(Dispatchers.IO) {
        val localUpdatedTs = syncTsLocalDataSource.getTimestamp()?.let(::CoinCollectionTs)
        updateCollections(ts = localUpdatedTs)
    }

    override suspend fun clearCache(): Unit = withContext(Dispatchers.IO) {
        localDataSource.deleteAllUserCollections()
    }

    override suspend fun moveCoin(coinId: Long, collectionId: Long): Unit = withContext(Dispatchers.IO) {
        localDataSource.queryCoinsBetween(coinId, collectionId)
        workDataSource.enqueue()
    }

    override suspend fun hasCollectionsData(): Boolean = withContext(Dispatchers.IO) {
        hasLocalData()
    }

    override suspend fun getSyncTimestamp(): CoinCollectionTs? = withContext(Dispatchers.IO) {
        syncTsLocalDataSource.getTimestamp()?.let(::CoinCollectionTs)
    }

    /**
     * Like saveCollection, this runs on the caller's dispatcher.
     */
    override suspend fun deleteCollections(collectionIds: HashSet<String>) {
        localDataSource.markCoinsAsDeleted(collectionIds)
        workDataSource.enqueue()
    }

    override fun getCollectionSummaries(): Flow<CoinCollectionState.Saved> {
        return localDataSource.getCoinCollectionDao()
    }

    override fun getCollection(localId: String): Flow<CoinInCollectionWithUserData?> {
        // flowOn moves upstream work to IO while collection stays in the caller's context.
        return localDataSource.getCoinDao(localId).flowOn(Dispatchers.IO)
    }

    override fun getCollections(): Flow<List<CoinInCollection>> {
        return localDataSource.getCollectionDao().flowOn(Dispatchers.IO)
    }

    /**
     * Cancels the work identified by undoId before changing the collection and enqueuing again;
     * the false flag mirrors the true that deleteCoinFromCollection(coinId) passes.
     */
    override suspend fun updateCollection(collectionId: String, undoId: UUID): Unit =
        withContext(Dispatchers.IO) {
            workDataSource.cancel(undoId)
            localDataSource.observeCollectionCoins(collectionId, false)
            workDataSource.enqueue()
        }

    override suspend fun deleteCoin(localId: String): Unit = withContext(Dispatchers.IO) {
        localDataSource.deleteCoinInCollection(localId)
        workDataSource.enqueue()
    }

    override suspend fun moveCoins(
        fromCollectionId: String,
        toCollectionId: String,
        coinIds: HashSet<String>,
        undoId: UUID,
    ): Unit = withContext(Dispatchers.IO) {
        workDataSource.cancel(undoId)
        localDataSource.changeCollectionForCoins(fromCollectionId, toCollectionId, coinIds, true)
        workDataSource.enqueue()
    }

    /**
     * Returns false without scheduling work when the collection is missing. Each call makes a new
     * random localId, so repeated calls add separate rows. The result is true when the insert
     * returns a positive number, and also() schedules work even when it returns 0.
     */
    override suspend fun addCoinToCollection(
        userCollectionId: String,
        localId: String,
        localUpdate: Long,
        recordId: String?,
        checksum: String?,
        userCollectionRecordId: Long?,
        settings: CoinInCollectionUserData,
        userPhotos: List<String>,
    ): Boolean = withContext(Dispatchers.IO) {
        // As CoinCollectionInteractor passes them: the coin's server id, its info row, the two side images, its tracking id.
        val collection = localDataSource.getCollection(userCollectionId) ?: return@withContext false
        localDataSource.addCoinToCollection(
            CoinInCollectionWithUserData(
                collectionId = collection.recordId, localId = UUID.randomUUID().toString(), coinServerObjectId = localId,
                trackingId = userCollectionRecordId, addedAt = System.currentTimeMillis(),
                userObverseImage = recordId, userReverseImage = checksum, isDeleted = false, isSynced = false,
                coinInfo = CoinShort(id = localUpdate), userData = settings, userPhotos = userPhotos,
            ),
            userCollectionId,
        ).let { it > 0 }.also { workDataSource.enqueue() }
    }

    /**
     * Delegates to syncCollection; the nested withContext on IO does not change dispatchers.
     */
    override suspend fun deleteCoinFromCollection(collectionId: String?, ts: String?): Result<Unit> =
        withContext(Dispatchers.IO) {
            syncCollection(collectionId, ts)
        }

    override suspend fun deleteItem(collectionId: String): String? = withContext(Dispatchers.IO) {
        // The result of marking is discarded; the returned text is the UUID from
        // enqueue(collectionId, null, 3), so it is never null despite the nullable type.
        localDataSource.markUserCollectionAsDeleted(collectionId, true).let { workDataSource.enqueue(collectionId, null, 3).toString() }
    }

    override suspend fun updateItem(collectionId: String): String? = withContext(Dispatchers.IO) {
        // Same as deleteItem with the flag false and a plain enqueue().
        localDataSource.markUserCollectionAsDeleted(collectionId, false).let { workDataSource.enqueue().toString() }
    }

    override suspend fun updateCollectionItems(
        collectionId: String,
        newCollectionId: String,
        selectedIds: HashSet<String>,
    ): Int = withContext(Dispatchers.IO) {
        // Returns the size of selectedIds, whatever changeCollectionForCoins did; for example,
        // three ids give 3.
        localDataSource.changeCollectionForCoins(collectionId, newCollectionId, selectedIds, false).let { selectedIds.size }
            .also { workDataSource.enqueue() }
    }

    /**
     * Each call gets a new random UUID as the local id.
     */
    override suspend fun createCollection(name: String): String =
        createCollection(name, UUID.randomUUID())

    override suspend fun createCollection(name: String, localId: UUID): String =
        withContext(Dispatchers.IO) {
            // The returned id is the UUID passed in, not a value from the insert, and work is
            // scheduled after the insert.
            localDataSource.insertCollectionCoins(CoinCollectionState.User(0, localId.toString(), name, System.currentTimeMillis(), emptyList(), false, false)).let { localId.toString() }
                .also { workDataSource.enqueue() }
        }

    /**
     * Passes this repository to syncCollectionsCoroutine, which decides the sync steps.
     */
    override suspend fun syncCollections(resetName: Boolean): Result<Unit> = syncCollectionsCoroutine(this, resetName)

    override suspend fun renameCollectionItem(collectionId: String, newName: String): Unit =
        withContext(Dispatchers.IO) {
            localDataSource.updateUserCollectionName(collectionId, newName, false)
            workDataSource.enqueue()
        }

    /**
     * Marks with the true flag and returns the UUID from enqueue(null, coinId, 3);
     * updateCollection cancels work by a UUID before applying the false flag.
     */
    override suspend fun deleteCoinFromCollection(coinId: String): UUID = withContext(Dispatchers.IO) {
        localDataSource.observeCollectionCoins(coinId, true)
        workDataSource.enqueue(null, coinId, 3)
    }

    override suspend fun moveCoins(fromCollectionId: String, toCollectionId: String, coinIds: HashSet<String>): UUID =
        withContext(Dispatchers.IO) {
            // Moves with the false flag and returns the enqueue UUID, whereas the four-argument
            // moveCoins cancels by undoId and passes true.
            localDataSource.changeCollectionForCoins(fromCollectionId, toCollectionId, coinIds, false)
            workDataSource.enqueue()
        }
}
