package h6

import app.coin.model.CoinCollectionState
import kotlinx.coroutines.flow.Flow
import model.collection.CoinCollectionTs
import java.util.HashSet
import java.util.UUID

/**
 * The user's collections: kept in the database, synced with the server by
 * UploadCoinCollectionsWorker (implemented by CoinCollectionsRepositoryImpl).
 */
interface CoinCollectionsRepository {

    fun getItemDetails(localId: String): Flow<CoinCollectionState.User?>

    fun getCollectionItems(): Flow<List<CoinCollectionState>>

    suspend fun loadCollections(): List<CoinCollectionState>

    /** Takes in what changed on the server since the last sync. */
    suspend fun updateCollections(): Result<Unit>

    /** Takes in the server's collections (all of them when [resetName]), then uploads what changed here. */
    suspend fun syncCollections(resetName: Boolean): Result<Unit>

    suspend fun clearCache()

    suspend fun hasCollectionsData(): Boolean

    suspend fun getSyncTimestamp(): CoinCollectionTs?

    suspend fun deleteCollections(collectionIds: HashSet<String>)

    fun getCollectionSummaries(): Flow<CoinCollectionState.Saved>

    suspend fun moveCoins(fromCollectionId: String, toCollectionId: String, coinIds: HashSet<String>, undoId: UUID)

    /** Uploads the collections, leaving out the collection and the coin just deleted (either may be null). */
    suspend fun deleteCoinFromCollection(collectionId: String?, ts: String?): Result<Unit>

    suspend fun deleteItem(collectionId: String): String?

    suspend fun updateItem(collectionId: String): String?

    suspend fun updateCollectionItems(collectionId: String, newCollectionId: String, selectedIds: HashSet<String>): Int

    /** Answers the new collection's local id. */
    suspend fun createCollection(name: String): String

    suspend fun createCollection(name: String, localId: UUID): String

    suspend fun renameCollectionItem(collectionId: String, newName: String)

    /** Marks the coin [coinId] deleted and uploads without it a few seconds later; answers the upload's id (cancelled by an undo). */
    suspend fun deleteCoinFromCollection(coinId: String): UUID

    /** Moves the coins [coinIds] from one collection to another; answers the upload's id (cancelled by an undo). */
    suspend fun moveCoins(fromCollectionId: String, toCollectionId: String, coinIds: HashSet<String>): UUID
}
