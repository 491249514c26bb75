package app.album.sync

import app.coin.model.CoinCollectionState
import app.coin.model.CoinCollectionWithUserData
import app.coin.model.CoinInCollectionWithUserData
import app.coin.model.CoinInCollectionUserData
import app.coin.model.CoinShort
import app.database.entity.CoinCollection
import app.database.entity.CoinInCollectionUserPhotoDb
import app.settings.CoinCollectionDao
import app.settings.CoinDao
import app.explore.data.CollectionDao
import coin.identifier.core.database.CoinDatabase
import identifier.mapping.toCoinShort
import java.util.HashSet

/**
 * Local storage of user collections, the coins in them, the coins' user data and their photos.
 */
class AlbumSyncRepository(database: CoinDatabase) : CollectionsLocalDataSource {

    private val albumDao = database.userDao()
    private val photoDao = database.accountDao()
    private val linkDao = database.notificationDao()
    private val photoLinkDao = database.settingsDao()

    override suspend fun saveUserCollection(userCollection: CoinCollectionWithUserData): Long {
        val collection = CoinCollection(userCollection.recordId, userCollection.localId, name = userCollection.name, createdAt = userCollection.createdAt, deleted = userCollection.isDeleted, synced = userCollection.isSynced)

        val id = albumDao.insertCollection(collection)
        // Each coin is pointed at the id returned by the insert, not at whatever collectionId it
        // carried.
        val coinsInCollection = userCollection.coins.map { it.copy(collectionId = id) }
        for (coinInCollection in coinsInCollection) {
            addCoinToCollection(coinInCollection, userCollection.localId)
        }

        return id
    }

    override suspend fun getCoinInCollectionWithUserData(localId: String): CoinInCollectionWithUserData? {
        val coin = photoDao.findAccountByName(localId) ?: return null
        val userData = linkDao.getUserData(coin.id)
        val userPhotos = photoLinkDao.getPhotos(localId)
        return with(coin) {
            CoinInCollectionWithUserData(
                recordId = id,
                localId = this.localId,
                serverId = serverId,
                trackingId = trackingId,
                addedAt = addedAt,
                userReverseImage = userReverseImage,
                userObverseImage = userObverseImage,
                isDeleted = deleted,
                isSynced = synced,
                coinShort = coinId?.let { CoinShort(it) },
                userData = userData?.toUserDataDomain(),
                userPhotos = userPhotos.map { it.imagePath },
            )
        }
    }

    override suspend fun updateCoinInCollection(coin: CoinInCollectionWithUserData, collectionLocalId: String) {
        val coinEntity = coin.toCoinEntity()
        photoDao.updateCoin(coinEntity)
        // Null user data leaves any stored user data unchanged.
        coin.userData?.let { linkDao.saveNotice(it.toCollectionEntity(coin.recordId)) }
        val savedPhotos = photoLinkDao.getPhotos(coin.localId)
        // A null photo list counts as empty, so every saved photo of the coin is deleted below.
        val photos = (coin.userPhotos ?: emptyList()).map {
            CoinInCollectionUserPhotoDb(
                collectionId = collectionLocalId,
                coinId = coin.localId,
                imagePath = it,
            )
        }
        // Store photos that are new and drop the ones that are no longer in the coin
        for (photo in photos) {
            // Photos are matched by imagePath only; paths present on both sides are neither
            // inserted again nor deleted.
            if (savedPhotos.none { it.imagePath == photo.imagePath }) {
                photoLinkDao.insertPhoto(photo)
            }
        }
        for (savedPhoto in savedPhotos) {
            if (photos.none { it.imagePath == savedPhoto.imagePath }) {
                photoLinkDao.deletePhoto(savedPhoto.id)
            }
        }
    }

    override suspend fun addCoinToCollection(coin: CoinInCollectionWithUserData, collectionLocalId: String): Long {
        val coinEntity = coin.toCoinEntity()
        // User data is keyed by the id returned here, not by coin.recordId.
        val id = photoDao.saveSession(coinEntity)
        coin.userData?.let { linkDao.insertUserData(it.toCollectionEntity(id)) }
        // A null photo list stores no photos; an empty list stores none either.
        coin.userPhotos?.let { photos ->
            photoLinkDao.saveSetting(photos.map {
                CoinInCollectionUserPhotoDb(
                    collectionId = collectionLocalId,
                    coinId = coin.localId,
                    imagePath = it,
                )
            })
        }
        return id
    }

    override suspend fun deleteCoinInCollection(coinId: String) {
        // Photo rows are keyed by the coin's local id, so they are removed by the same id.
        photoDao.deleteCoin(coinId)
        photoLinkDao.deleteSetting(coinId)
    }

    override suspend fun changeCollectionForCoins(sourceCollectionId: String, targetCollectionId: String, coins: HashSet<String>, synced: Boolean) {
        // Throws IllegalArgumentException if either collection is missing; no coin is moved before
        // both are found.
        val originalCollection = requireNotNull(albumDao.findCollection(sourceCollectionId))
        val newCollection = requireNotNull(albumDao.findCollection(targetCollectionId))
        val coinsInCollection = photoDao.getCoinsInCollection(originalCollection.id)
        // Only coins already in the source collection move; ids in the set that belong elsewhere
        // are ignored.
        coinsInCollection.forEach { coin ->
            if (coins.contains(coin.localId)) {
                photoDao.updateCoin(coin.copy(collectionId = newCollection.id, synced = synced))
            }
        }
    }

    override suspend fun getAllCoinsInCollections(): List<CoinInCollectionWithUserData> = photoDao.getAllAccounts().map { it.toCoinDomain() }

    override fun getCollectionDao(): CollectionDao = CollectionDao(dao = photoDao.observeAccounts(), 1)

    override fun getCoinDao(localId: String): CoinDao = CoinDao(dao = photoDao.observeAccountByName(localId), 1)

    override fun getCoinCollectionDao(): CoinCollectionDao = CoinCollectionDao(dao = albumDao.observeUserById("saved"), 1)

    suspend fun saveAlbumPhotos(
        coinLocalId: String,
        collectionId: String,
        imagesPath: List<String>,
    ) {
        photoLinkDao.saveSetting(imagesPath.map {
            CoinInCollectionUserPhotoDb(
                collectionId = collectionId,
                coinId = coinLocalId,
                imagePath = it,
            )
        })
    }

    override fun getCoinsFlow(): CollectionsFlow = CollectionsFlow(albumDao.observeUser(), 0)

    override fun getCollectionFlow(localId: String): CollectionFlowSource = CollectionFlowSource(flow = albumDao.observeUserById(localId))

    override suspend fun insertCoinsInCollection(
        localId: String,
        userData: CoinInCollectionUserData,
        images: List<String>,
    ) {
        // Returns without writing anything when the coin or its collection is missing.
        val coin = photoDao.findAccountByName(localId) ?: return
        val collection = albumDao.findCollectionById(coin.collectionId) ?: return
        linkDao.saveNotice(userData.toCollectionEntity(coin.id))
        // The coin is flagged as not synced even when the images match, because its user data was
        // already rewritten above.
        photoDao.markCoinAsNotSynced(coin.id)
        val savedImages = photoLinkDao.getPhotos(localId).map { it.imagePath }
        // List equality is order-sensitive, so ["a", "b"] against ["b", "a"] counts as a change
        // and rewrites every photo row.
        if (savedImages == images) {
            return
        }
        // The photo set is replaced as a whole: all rows for this coin are removed, then the new
        // list is stored.
        photoLinkDao.deleteSetting(localId)
        saveAlbumPhotos(localId, collection.localId, images)
    }

    override suspend fun insertCollectionCoins(collection: CoinCollectionState.UserCollection): Long =
        albumDao.insertCollection(CoinCollection(collection.recordId, collection.localId, name = collection.name, createdAt = collection.createdAt, deleted = collection.isDeleted, synced = collection.isSynced))

    override suspend fun getCollections() = albumDao.getCollections()

    override suspend fun queryCoinsBetween(offset: Long, pageSize: Long) {
        photoDao.queryCoinsBetween(offset, pageSize)
    }

    override suspend fun getCollection(collectionLocalId: String): CoinCollectionState? {
        val collectionWithCoins = albumDao.getCollectionWithCoins(collectionLocalId) ?: return null
        val collection = collectionWithCoins.collection
        // Any casing of "saved" maps to the Saved state here.
        return if (collection.localId.equals("saved", ignoreCase = true)) {
            CoinCollectionState.Saved(
                recordId = collection.id,
                localId = collection.localId,
                coins = collectionWithCoins.coins.toCoinDomainList(),
            )
        } else {
            collectionWithCoins.toCollectionWithCoins()
        }
    }

    override suspend fun checkSavedCollectionAdded() {
        // Runs at most one insert, so calling it repeatedly is harmless.
        if (albumDao.getCollectionWithCoins("saved") != null) {
            return
        }
        // Created as synced and not deleted, so it alone does not make
        // hasAnyNotSyncedOrDeletedCollections return true.
        albumDao.insertCollection(CoinCollection(0, "saved", null, null, false, true))
    }

    override suspend fun deleteAllUserCollections() {
        albumDao.deleteAll()
        photoDao.deleteAll()
        photoLinkDao.deleteAll()
    }

    /**
     * True when any coin is unsynced or deleted; an empty table gives false.
     */
    override suspend fun hasAnyNotSyncedOrDeletedCoinsInCollections(): Boolean = photoDao.getAllAccounts().any { !(it.synced && !it.deleted) }

    override suspend fun getCoinsInUserCollectionsCount(): Int {
        // Throws IllegalArgumentException when the "saved" collection does not exist;
        // checkSavedCollectionAdded creates it.
        val savedCollection = requireNotNull(albumDao.findCollection("saved"))
        return photoDao.countById(savedCollection.id)
    }

    override suspend fun markCoinsAsDeleted(coins: HashSet<String>) {
        photoDao.markCoinsAsDeleted(coins)
    }

    override suspend fun observeCollectionCoins(localId: String, isDeleted: Boolean) {
        photoDao.setCoinDeleted(localId, isDeleted)
    }

    override suspend fun markUserCollectionAsDeleted(localId: String, deleted: Boolean) {
        // A missing collection is a no-op; otherwise the collection and all its coins get the same
        // deleted flag.
        val collection = albumDao.findCollection(localId) ?: return
        albumDao.setDeleted(collection.id, deleted)
        photoDao.setCollectionCoinsDeleted(collection.id, deleted)
    }

    override suspend fun insertCoins(coins: ArrayList<CoinInCollectionWithUserData>) {
        photoDao.insertAll(coins)
    }

    override suspend fun updateCoins(coins: ArrayList<CoinInCollectionWithUserData>) {
        albumDao.replaceUsers(coins)
    }

    override suspend fun getAllCollectionsWithUserData(): List<CoinCollectionWithUserData> {
        val collections = albumDao.getCollectionsWithCoins()
        // User data is keyed by the coin's record id, while photos below are grouped by its local
        // id.
        val userData = linkDao.getAllUserData().associateBy { it.coinId }
        val userPhotos = photoLinkDao.getAllPhotos().groupBy { it.coinId }
        return collections.map { collectionWithCoins ->
            val collection = collectionWithCoins.collection
            val coins = collectionWithCoins.coins.map { coinWithInfo ->
                val coin = coinWithInfo.coin
                CoinInCollectionWithUserData(
                    recordId = coin.id,
                    collectionId = coin.collectionId,
                    localId = coin.localId,
                    serverId = coin.serverId,
                    trackingId = coin.trackingId,
                    addedAt = coin.addedAt,
                    userReverseImage = coin.userReverseImage,
                    userObverseImage = coin.userObverseImage,
                    isDeleted = coin.deleted,
                    isSynced = coin.synced,
                    coinShort = coinWithInfo.coinInfo?.toCoinShort(),
                    userData = userData[coin.id]?.toUserDataDomain(),
                    userPhotos = userPhotos[coin.localId]?.map { it.imagePath },
                )
            }
            CoinCollectionWithUserData(
                collection.id,
                collection.localId,
                collection.name,
                collection.createdAt ?: 0L,
                coins,
                collection.deleted,
                collection.synced,
            )
        }
    }

    override suspend fun deleteUserCollection(localId: String) {
        albumDao.deleteCollection(localId)
        photoLinkDao.deletePhotosForCollection(localId)
    }

    override suspend fun deleteAllMarkedAsDeleted() {
        // Photo cleanup runs first because it reads the local ids of rows still marked deleted;
        // once deleteMarkedAsDeleted removes those rows the ids can no longer be found.
        for (collectionLocalId in albumDao.getDeletedCollectionLocalIds()) {
            photoLinkDao.deletePhotosForCollection(collectionLocalId)
        }
        for (coinLocalId in photoDao.getDeletedLocalIds()) {
            photoLinkDao.deleteSetting(coinLocalId)
        }
        albumDao.deleteMarkedAsDeleted()
        photoDao.deleteMarkedAsDeleted()
    }

    override suspend fun updateUserCollectionName(localId: String, name: String?, synced: Boolean) {
        val collection = albumDao.findCollection(localId) ?: return
        // Only name and synced change; a missing collection is a no-op.
        albumDao.updateCollection(collection.copy(name = name, synced = synced))
    }

    /**
     * True when any collection is unsynced or deleted; no collections gives false.
     */
    override suspend fun hasAnyNotSyncedOrDeletedCollections(): Boolean = albumDao.getAllCollections().any { !(it.synced && !it.deleted) }
}
