package repository

import app.coin.model.CoinInCollection
import app.coin.model.CoinInCollectionUserData
import app.coin.model.CoinInCollectionWithUserData
import kotlinx.coroutines.flow.Flow
import java.util.UUID

/**
 * The coins in the user's collections (implemented by CoinCollectionsRepositoryImpl).
 */
interface CoinInCollectionRepository {

    /** Stores a coin's user data and photos. */
    suspend fun saveCollection(userCollectionId: String, settings: CoinInCollectionUserData, infos: List<String>)

    /** Points the coin with row id [coinId] at the coin info row [collectionId]. */
    suspend fun moveCoin(coinId: Long, collectionId: Long)

    fun getCollection(localId: String): Flow<CoinInCollectionWithUserData?>

    fun getCollections(): Flow<List<CoinInCollection>>

    /** Undoes a coin's deletion. */
    suspend fun updateCollection(collectionId: String, undoId: UUID)

    suspend fun deleteCoin(localId: String)

    suspend fun addCoinToCollection(
        userCollectionId: String,
        localId: String,
        localUpdate: Long,
        recordId: String?,
        checksum: String?,
        userCollectionRecordId: Long?,
        settings: CoinInCollectionUserData,
        userPhotos: List<String>,
    ): Boolean
}
